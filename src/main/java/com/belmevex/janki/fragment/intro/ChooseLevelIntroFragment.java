/*
 * Lets the user pick one of six levels and, on Next, saves that level and hands control back to
 * the host. The six TextViews sit in tvLevelArr at the index equal to their level, so the chosen
 * index serves both as the stored level and as the position of the text saved as the title. Every
 * tap, on a level or on Next, goes through onClick, whose switch runs inside the callback given to
 * AnimationHelper.ScaleAnimation. setEventClick then recolors the row so that only the chosen
 * level stands out. The host's VoidCallback is called after both preferences are written.
 */
package com.belmevex.janki.fragment.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.listener.VoidCallback;

public class ChooseLevelIntroFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index i holds the view with id n<i>, filled in onViewCreated; any access before the view
     * exists sees null entries.
     */
    private final TextView[] tvLevelArr = new TextView[6];
    /**
     * Starts at 5, so n5 is highlighted when the view first appears, and 5 is the value saved if
     * Next is pressed without a tap.
     */
    private int currentLevel = 5;

    private VoidCallback onClick;

    /**
     * The callback is kept in a field, not in the arguments bundle; if the system recreates this
     * fragment, onAttach takes it from the host.
     */
    public static ChooseLevelIntroFragment newInstance(VoidCallback onClick) {
        ChooseLevelIntroFragment fragment = new ChooseLevelIntroFragment();
        Bundle args = new Bundle();
        fragment.setListener(onClick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates has no listener; the host gives it when it implements it.
        if (onClick == null && context instanceof VoidCallback)
            onClick = (VoidCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_level_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of assignment does not matter; each slot must get the view whose id matches
        // its index, because setEventClick and the Next branch index the array by level.
        tvLevelArr[5] = view.findViewById(R.id.n5);
        tvLevelArr[4] = view.findViewById(R.id.n4);
        tvLevelArr[3] = view.findViewById(R.id.n3);
        tvLevelArr[2] = view.findViewById(R.id.n2);
        tvLevelArr[1] = view.findViewById(R.id.n1);
        tvLevelArr[0] = view.findViewById(R.id.n0);
        Button btnNext = view.findViewById(R.id.btnNext);

        for (int i = 0; i < tvLevelArr.length; i++) {
            tvLevelArr[i].setOnClickListener(this);
        }

        btnNext.setOnClickListener(this);
        // Repaints from the field, so when the view is recreated while the fragment instance is
        // kept, the earlier choice shows again.
        setEventClick(currentLevel);
    }

    @Override
    public void onClick(View v) {
        // The switch runs only when the helper invokes this lambda; 0.96f is passed to the helper
        // unchanged.
        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {

                case R.id.n0: {
                    currentLevel = 0;
                    setEventClick(currentLevel);
                    break;
                }
                case R.id.n1: {
                    currentLevel = 1;
                    setEventClick(currentLevel);
                    break;
                }
                case R.id.n2: {
                    currentLevel = 2;
                    setEventClick(currentLevel);
                    break;
                }
                case R.id.n3: {
                    currentLevel = 3;
                    setEventClick(currentLevel);
                    break;
                }
                case R.id.n4: {
                    currentLevel = 4;
                    setEventClick(currentLevel);
                    break;
                }
                case R.id.n5: {
                    currentLevel = 5;
                    setEventClick(currentLevel);
                    break;
                }
                case R.id.btnNext: {
                    // Example: after tapping n2, currentLevel is 2, so level 2 and the trimmed
                    // text of tvLevelArr[2] are saved.
                    preferenceHelper.setLevelJLPT(currentLevel);

                    preferenceHelper.setTitleJLPT(tvLevelArr[currentLevel].getText().toString().trim());

                    if (onClick != null) {
                        onClick.execute();
                    }
                    break;
                }
            }
        }, 0.96f);
    }

    /**
     * Exactly one view gets colorWrong when selectedIndex is 0 to 5; any other value leaves all
     * six in colorBlack.
     */
    private void setEventClick(int selectedIndex) {
        for (int i = 0; i < tvLevelArr.length; i++) {
            if (i == selectedIndex) {
                tvLevelArr[i].setTextColor(getResources().getColor(R.color.colorWrong));
            } else {
                tvLevelArr[i].setTextColor(getResources().getColor(R.color.colorBlack));
            }
        }
    }

    private void setListener(VoidCallback onClick) {
        this.onClick = onClick;
    }
}
