/*
 * Lists answers through ShowAllAnswerAdapter. A row click raises the static
 * QuestionExcessLevelFragment.requestShowHint flag, posts an EventShowExplainAnswer carrying the
 * clicked item on the default EventBus, and then asks the host ExcessLevelActivity to showQuestion
 * for that item.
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
import com.belmevex.janki.adapter.overview.ShowAllAnswerAdapter;
import com.belmevex.janki.fragment.excess_level.QuestionExcessLevelFragment;
import com.belmevex.janki.ultil.EventShowExplainAnswer;

import org.greenrobot.eventbus.EventBus;

public class ShowAllAnswerFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private ExcessLevelActivity excessLevelActivity;
    private int mParam1;

    public static ShowAllAnswerFragment newInstance() {
        ShowAllAnswerFragment fragment = new ShowAllAnswerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here and used by the click listener; a host other than ExcessLevelActivity
        // throws ClassCastException.
        excessLevelActivity = (ExcessLevelActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_all_answer, container, false);
        RecyclerView rcvAll = view.findViewById(R.id.rcvAll);
        ShowAllAnswerAdapter adapter = new ShowAllAnswerAdapter(getContext());
        rcvAll.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to mParam1 scrolled-off rows bound before they return to the recycled pool;
        // nothing in this class assigns mParam1, so it holds the int default 0.
        rcvAll.setItemViewCacheSize(this.mParam1);
        rcvAll.setHasFixedSize(true);
        rcvAll.setAdapter(adapter);
        adapter.setOnItemClickListener(item -> {
            // The flag is set before the event is posted and before showQuestion runs, so code
            // reading it during either call already sees true.
            QuestionExcessLevelFragment.requestShowHint = true;
            EventBus.getDefault().post(new EventShowExplainAnswer(item));
            excessLevelActivity.showQuestion(item);
        });
        return view;
    }
}
