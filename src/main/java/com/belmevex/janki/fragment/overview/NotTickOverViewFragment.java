/*
 * Shows a vertical list backed by NotTickOverViewAdapter and forwards each clicked row's value to
 * the host ExcessLevelActivity's showQuestionOverview. The host is cast and stored in onCreate,
 * before any view or click exists.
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
import com.belmevex.janki.adapter.overview.NotTickOverViewAdapter;

public class NotTickOverViewFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private ExcessLevelActivity excessLevelActivity;

    /**
     * Attaches an empty argument Bundle; ARG_PARAM1 is never written or read here.
     */
    public static NotTickOverViewFragment newInstance() {
        NotTickOverViewFragment fragment = new NotTickOverViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an ExcessLevelActivity, or this cast throws ClassCastException.
        excessLevelActivity = (ExcessLevelActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_tick_over_view, container, false);
        RecyclerView rcvNotTick = view.findViewById(R.id.rcvNotTickOverView);
        NotTickOverViewAdapter notTickOverViewAdapter = new NotTickOverViewAdapter(getContext());
        rcvNotTick.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adapter updates are declared not to resize the RecyclerView itself, which saves a
        // re-measure on each change.
        rcvNotTick.setHasFixedSize(true);
        rcvNotTick.setAdapter(notTickOverViewAdapter);
        // Clicks can only arrive after onCreateView, which runs after onCreate, so
        // excessLevelActivity is already set here.
        notTickOverViewAdapter.setOnItemClickListener(position -> {
            excessLevelActivity.showQuestionOverview(position);
        });
        return view;
    }
}
