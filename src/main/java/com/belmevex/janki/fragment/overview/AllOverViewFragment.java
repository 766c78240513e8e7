/*
 * Shows a vertical list backed by AllOverViewAdapter and, when a row is clicked, passes the
 * clicked item to the host ExcessLevelActivity through showQuestionOverview. The host reference is
 * captured in onCreate and read later by the click listener.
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
import com.belmevex.janki.adapter.overview.AllOverViewAdapter;

public class AllOverViewFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private int mParam1;
    private ExcessLevelActivity excessLevelActivity;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments back.
     */
    public static AllOverViewFragment newInstance() {
        AllOverViewFragment fragment = new AllOverViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be an ExcessLevelActivity; any other host makes this cast throw
        // ClassCastException.
        excessLevelActivity = (ExcessLevelActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_over_view, container, false);
        RecyclerView rcvAll = view.findViewById(R.id.rcvAll);
        AllOverViewAdapter adapter = new AllOverViewAdapter(getContext());
        rcvAll.setLayoutManager(new LinearLayoutManager(getContext()));
        // Declares that adapter changes never change the RecyclerView's own size, so it can skip
        // re-measuring itself when items change.
        rcvAll.setHasFixedSize(true);
        rcvAll.setAdapter(adapter);
        adapter.setOnItemClickListener(item -> {
            excessLevelActivity.showQuestionOverview(item);
        });
        return view;
    }
}
