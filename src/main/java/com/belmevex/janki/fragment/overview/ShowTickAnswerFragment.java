/*
 * Lists answers through ShowTickAnswerAdapter and, on a row click, sets
 * QuestionExcessLevelFragment.requestShowHint, posts EventShowExplainAnswer with the item on the
 * default EventBus, then has the host ExcessLevelActivity showQuestion for it.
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
import com.belmevex.janki.adapter.overview.ShowTickAnswerAdapter;
import com.belmevex.janki.fragment.excess_level.QuestionExcessLevelFragment;
import com.belmevex.janki.ultil.EventShowExplainAnswer;

import org.greenrobot.eventbus.EventBus;

public class ShowTickAnswerFragment extends Fragment {
    /**
     * Package-private, unlike the other fragments' host fields; it is filled in onCreate and read
     * in the click listener.
     */
    ExcessLevelActivity excessLevelActivity;

    public static ShowTickAnswerFragment newInstance() {
        ShowTickAnswerFragment fragment = new ShowTickAnswerFragment();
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
        View view = inflater.inflate(R.layout.fragment_show_tick_answer, container, false);
        RecyclerView rcvShowTick = view.findViewById(R.id.rcvShowTick);
        ShowTickAnswerAdapter adapter = new ShowTickAnswerAdapter(getContext());
        rcvShowTick.setLayoutManager(new LinearLayoutManager(getContext()));
        // Declares that item changes never change the list's own size, so it skips re-measuring
        // itself.
        rcvShowTick.setHasFixedSize(true);
        rcvShowTick.setAdapter(adapter);
        adapter.setOnItemClickListener(item -> {
            // The flag is raised first, so it is already true when subscribers handle the event
            // and when showQuestion runs.
            QuestionExcessLevelFragment.requestShowHint = true;
            EventBus.getDefault().post(new EventShowExplainAnswer(item));
            excessLevelActivity.showQuestion(item);
        });

        return view;
    }
}
