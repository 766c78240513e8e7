/*
 * Lists answers through ShowNotTickAnswerAdapter and, on a row click, sets
 * QuestionExcessLevelFragment.requestShowHint, posts EventShowExplainAnswer with the item on the
 * default EventBus, then calls the host ExcessLevelActivity's showQuestion.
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
import com.belmevex.janki.adapter.overview.ShowNotTickAnswerAdapter;
import com.belmevex.janki.fragment.excess_level.QuestionExcessLevelFragment;
import com.belmevex.janki.ultil.EventShowExplainAnswer;

import org.greenrobot.eventbus.EventBus;

public class ShowNotTickAnswerFragment extends Fragment {
    private ExcessLevelActivity excessLevelActivity;

    public static ShowNotTickAnswerFragment newInstance() {
        ShowNotTickAnswerFragment fragment = new ShowNotTickAnswerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast once so the listener can call showQuestion; a host of another type throws
        // ClassCastException.
        excessLevelActivity = (ExcessLevelActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_not_tick_answer, container, false);
        RecyclerView rcvShowNotTick = view.findViewById(R.id.rcvShowNotTick);
        ShowNotTickAnswerAdapter adapter = new ShowNotTickAnswerAdapter(getContext());
        rcvShowNotTick.setLayoutManager(new LinearLayoutManager(getContext()));
        // Sizes the offscreen view cache from the static checkedAnswerList as it is at view
        // creation; later growth of that list does not resize the cache. Example: 20 entries keep
        // up to 20 scrolled-off rows bound without re-binding.
        rcvShowNotTick.setItemViewCacheSize(ExcessLevelActivity.checkedAnswerList.size());
        rcvShowNotTick.setHasFixedSize(true);
        rcvShowNotTick.setAdapter(adapter);
        adapter.setOnItemClickListener(item -> {
            // Order matters: the flag is already true when EventBus subscribers receive the event
            // and when showQuestion runs.
            QuestionExcessLevelFragment.requestShowHint = true;
            EventBus.getDefault().post(new EventShowExplainAnswer(item));
            excessLevelActivity.showQuestion(item);
        });
        return view;
    }
}
