/*
 * Shows a vertical list backed by TickOverViewAdapter and sends each clicked row's value to the
 * host ExcessLevelActivity's showQuestionOverview. The host reference is taken in onCreate and
 * used only inside the click listener.
 */
package com.belmevex.janki.fragment.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.ExcessLevelActivity;
import com.belmevex.janki.adapter.overview.TickOverViewAdapter;

public class TickedOverViewFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private ExcessLevelActivity excessLevelActivity;

    /**
     * Attaches an empty argument Bundle; ARG_PARAM1 is not used by this class.
     */
    public static TickedOverViewFragment newInstance() {
        TickedOverViewFragment fragment = new TickedOverViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that is not an ExcessLevelActivity makes this cast throw ClassCastException.
        excessLevelActivity = (ExcessLevelActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticked_over_view, container, false);
        RecyclerView rcvTickOverView = view.findViewById(R.id.rcvTickOverView);
        TickOverViewAdapter adapter = new TickOverViewAdapter(getContext());
        rcvTickOverView.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvTickOverView.setHasFixedSize(true);
        rcvTickOverView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            // Runs only after the view exists, so excessLevelActivity was already assigned in
            // onCreate.
            excessLevelActivity.showQuestionOverview(position);
        });
        return view;
    }
}
