/*
 * Shows a scrollable list of numbered answers parsed from a JSON DetailResultObject passed in the
 * arguments. The "TYPE" argument picks which answers appear: 1 keeps only selected answers, 2
 * keeps only unselected ones, and any other value keeps all of them. While copying, it inserts a
 * synthetic header item each time the kind differs from the previous kept answer. The filtered
 * list, the answer callback, the night-mode flag and the "RESULT" string are all handed to
 * AnswerChooseAdapter.
 */
package com.belmevex.janki.fragment.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.exam.AnswerChooseAdapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.model.exam.DetailResultObject;
import com.belmevex.janki.model.exam.NumberAnswerObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class AnswerJLPTFragment extends BaseFragment {

    /**
     * Set by the factory on the instance; it is not stored in the arguments.
     */
    private NumberAnswerListener answerCallback;
    private String result;

    @BindView(R.id.rv_answer)
    RecyclerView rv_answer;
    private int type;

    /**
     * listAnswer must be JSON for a DetailResultObject; result is passed through unchanged to the
     * adapter.
     */
    public static AnswerJLPTFragment newInstance(int type, String listAnswer, NumberAnswerListener listener, String result) {
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        args.putString("JSON_DATA", listAnswer);
        args.putString("RESULT", result);
        AnswerJLPTFragment fragment = new AnswerJLPTFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answer_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            // A missing "TYPE" gives 0, which falls to the default branch and shows every answer.
            type = args.getInt("TYPE", 0);
            result = args.getString("RESULT");
            // A missing "JSON_DATA" gives "", which Gson parses to null, so nothing is shown.
            getData(args.getString("JSON_DATA", ""));
        }
    }

    private void getData(String jsonData) {
        DetailResultObject answerObjects = null;
        try {
            answerObjects = new Gson().fromJson(jsonData, DetailResultObject.class);
        } catch (JsonSyntaxException e) {}

        if (answerObjects != null && answerObjects.getAnswerList() != null) {

            List<NumberAnswerObject> data = answerObjects.getAnswerList();

            List<NumberAnswerObject> list = new ArrayList<>();

            // Because lastKind starts as "", the first kept answer gets a header unless its kind
            // is "". Headers mark changes, not unique kinds: kinds A, A, B, A give header A,
            // answer, answer, header B, answer, header A, answer.
            String lastKind = "";

            // a header item is inserted whenever the kind changes
            switch (type) {
                // The default label comes first but still matches only values other than 1 and 2.
                default:
                    for (NumberAnswerObject ans : data) {
                        if (!ans.getKind().equals(lastKind)) {
                            lastKind = ans.getKind();
                            // The header is a placeholder answer object with fixed zero/false
                            // fields. Only its kind is set, and it travels in the same list as
                            // real answers.
                            NumberAnswerObject n = new NumberAnswerObject("kind", false, 0, false, 0);
                            n.setKind(lastKind);
                            list.add(n);
                        }
                        list.add(ans);
                    }
                    break;

                case 1:
                    for (NumberAnswerObject ans : data) {
                        // The header check sits inside the filter, so a kind whose answers are all
                        // unselected gets no header.
                        if (ans.isSelected()) {
                            if (!ans.getKind().equals(lastKind)) {
                                lastKind = ans.getKind();
                                NumberAnswerObject n = new NumberAnswerObject("kind", false, 0, false, 0);
                                n.setKind(lastKind);
                                list.add(n);
                            }
                            list.add(ans);
                        }
                    }
                    break;

                case 2:
                    for (NumberAnswerObject ans : data) {
                        // This mirrors case 1 with the condition inverted, so only kinds that have
                        // unselected answers get headers.
                        if (!ans.isSelected()) {
                            if (!ans.getKind().equals(lastKind)) {
                                lastKind = ans.getKind();
                                NumberAnswerObject n = new NumberAnswerObject("kind", false, 0, false, 0);
                                n.setKind(lastKind);
                                list.add(n);
                            }
                            list.add(ans);
                        }
                    }
                    break;
            }

            // The layout manager and adapter are attached only when parsing produced an answer
            // list.
            rv_answer.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_answer.setHasFixedSize(true);
            AnswerChooseAdapter adapter = new AnswerChooseAdapter(getContext(), list, answerCallback, isNightMode(), result);
            rv_answer.setAdapter(adapter);
        }
    }

    private void setListener(NumberAnswerListener listener) {
        this.answerCallback = listener;
    }
}
