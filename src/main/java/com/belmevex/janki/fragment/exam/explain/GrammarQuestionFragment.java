/*
 * Builds the grammar page from a JSON string kept in the fragment arguments. newInstance stores
 * the string under "GRAMMARS". onCreateView parses it with Gson, flattens the nested lists of
 * grammar points into one list, and shows that list in a RecyclerView built in code. The adapter
 * is kept in a field so that updateGrammars can reach it after the view exists.
 */
package com.belmevex.janki.fragment.exam.explain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.adapter.exam.GrammarExamAdapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.model.exam.GrammarJSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Grammar page of a question's explanation: the grammar points the analysis found in the
 * question, in order.
 */
public class GrammarQuestionFragment extends BaseFragment {

    private GrammarExamAdapter adapter;

    /**
     * analyzerGrammarJSON is a GrammarJSONObject as JSON.
     */
    public static GrammarQuestionFragment newInstance(String analyzerGrammarJSON) {
        Bundle args = new Bundle();
        args.putString("GRAMMARS", analyzerGrammarJSON);
        GrammarQuestionFragment fragment = new GrammarQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        GrammarJSONObject grammarData = null;
        try {
            // Malformed JSON is swallowed and leaves grammarData null. Missing arguments pass null
            // to Gson, which then returns null. Both cases end in an empty page.
            grammarData = new Gson().fromJson(getArguments() != null ? getArguments().getString("GRAMMARS") : null, GrammarJSONObject.class);
        } catch (JsonSyntaxException ignored) {
        }
        List<GrammarJSONObject.Grammar> grammars = new ArrayList<>();
        if (grammarData != null && grammarData.getGrammars() != null) {
            // getGrammars holds a list of lists, which are joined in order: [[a, b], [c]] gives a,
            // b, c. Null entries inside a list are dropped, so the adapter never gets a null row.
            for (List<GrammarJSONObject.Grammar> list : grammarData.getGrammars())
                for (GrammarJSONObject.Grammar grammar : list)
                    if (grammar != null) grammars.add(grammar);
        }

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new GrammarExamAdapter(grammars, null, new ArrayList<>(), null);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Redraws the rows, e.g. when the page is shown again.
     */
    public void updateGrammars() {
        // Does nothing before onCreateView has run, since adapter is still null then.
        if (adapter != null) adapter.updateGrammars(new ArrayList<>());
    }
}
