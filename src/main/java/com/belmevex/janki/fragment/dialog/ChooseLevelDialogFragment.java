/*
 * Lists the level names from a string array resource in a dialog and reports the chosen one.
 * ChooseLevelAdapter shows them with the current level set and calls onCallback when one is
 * tapped. onCallback passes the adapter's position and the name to ChooseLevelCallback2, swaps in
 * a new ExerciseFragment and closes the dialog. When the system re-creates the dialog, onAttach
 * restores the level from the arguments and looks up the callback among the page's fragments.
 */
package com.belmevex.janki.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.ChooseLevelAdapter;
import com.belmevex.janki.fragment.main.ExerciseFragment;
import com.belmevex.janki.listener.ChooseLevelCallback1;
import com.belmevex.janki.listener.ChooseLevelCallback2;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ChooseLevelDialogFragment extends DialogFragment implements ChooseLevelCallback1 {
    ChooseLevelAdapter chooseLevelAdapter;
    private int curPosition;

    private ChooseLevelCallback2 chooseLevelCallback2;

    /**
     * The system re-creates the dialog through this constructor; onAttach then restores it.
     */
    public ChooseLevelDialogFragment() {
    }

    /**
     * The level also goes in the arguments, so it is restored if the system re-creates the dialog.
     */
    public ChooseLevelDialogFragment(int curPosition, ChooseLevelCallback2 chooseLevelCallback) {
        this.curPosition = curPosition;
        this.chooseLevelCallback2 = chooseLevelCallback;
        Bundle args = new Bundle();
        args.putInt("CUR_POSITION", curPosition);
        setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A re-created dialog takes its level from the arguments and its callback from the page.
        if (chooseLevelCallback2 == null) {
            // requireArguments throws when the no-arg constructor was used without arguments. The
            // loop keeps the last matching fragment; if none matches, the callback stays null.
            curPosition = requireArguments().getInt("CUR_POSITION");
            for (Fragment fragment : getParentFragmentManager().getFragments())
                if (fragment instanceof ChooseLevelCallback2) chooseLevelCallback2 = (ChooseLevelCallback2) fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View viewDialog = inflater.inflate(R.layout.choose_lesson_level_dialog, container, false);
        List<String> levels = Arrays.asList(getResources().getStringArray(R.array.level_list));

        RecyclerView rv = viewDialog.findViewById(R.id.rv_level_list);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setHasFixedSize(true);
        // The adapter starts from curPosition and calls back into this dialog; updatePosition runs
        // once the adapter is attached to the list.
        chooseLevelAdapter = new ChooseLevelAdapter(levels, this, curPosition);
        rv.setAdapter(chooseLevelAdapter);
        chooseLevelAdapter.updatePosition();
        return viewDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lookups throw if the fragment has no dialog or window. The transparent window
        // background leaves only the inflated layout drawn.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCallback(String level) {
        // The index reported is the adapter's own curPosition, which may differ from the level
        // this dialog opened with.
        chooseLevelCallback2.onCallback(chooseLevelAdapter.curPosition, level);

        // Runs before dismiss, while the dialog is still attached, so getActivity is non-null
        // here.
        setDataN();
        dismiss();

    }
    private void setDataN(){
        // A new ExerciseFragment replaces whatever is in the activity's exercise container, with
        // no back stack entry, so back does not return to the old one.
        Fragment fragment = new ExerciseFragment();
        Objects.requireNonNull(getActivity()).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_exercise, fragment)
                .commit();
    }
}
