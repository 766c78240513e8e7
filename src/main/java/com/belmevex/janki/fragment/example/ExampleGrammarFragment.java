/*
 * Shows grammar analysis for one sentence passed in at creation. The sentence travels through the
 * argument bundle into onCreate. onViewCreated then hands it to GetAnalyst, together with a field
 * name chosen from the language preference and the onPostExecute callback. When GetAnalyst reports
 * back, the callback either reveals the empty-result layout or fills the RecyclerView with a
 * GrammarAdapter. The callback writes to views bound in onViewCreated, so those lookups must
 * happen before the analysis starts.
 */
package com.belmevex.janki.fragment.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.GrammarAdapter;
import com.belmevex.janki.asynctask.GetAnalyst;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.listener.ListGrammarCallback;
import com.belmevex.janki.model.grammar.Grammar;
import com.belmevex.janki.multi_language.LocaleManager;

import java.util.List;

public class ExampleGrammarFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes the sentence under and onCreate reads it back from.
     */
    private static final String ARG_SENTENCE = "param1";

    /**
     * Stays null when the fragment was created without arguments, and is passed to GetAnalyst as
     * it is.
     */
    private String sentence;
    private RecyclerView rcvGrammar;
    private LinearLayout linear;

    public ExampleGrammarFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sentence Parameter 1.
     * @return A new instance of fragment ExampleGrammarFragment.
     */
    public static ExampleGrammarFragment newInstance(String sentence) {
        ExampleGrammarFragment fragment = new ExampleGrammarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SENTENCE, sentence);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sentence = getArguments().getString(ARG_SENTENCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_example_grammar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rcvGrammar = view.findViewById(R.id.rcv_grammar);
        linear = view.findViewById(R.id.linear);
        // Picks the field name that GetAnalyst receives: a language preference of "vi" gives
        // "grammar_vi", and any other value, such as "en" or "ja", gives "grammar_en".
        String field = "";
        if (LocaleManager.getLanguagePref(getContext()).equals("vi")) {
            field = "grammar_vi";
        } else {
            field = "grammar_en";
        }

        // Started only after both views are looked up, because the callback uses rcvGrammar and
        // linear.
        GetAnalyst getAnalyst = new GetAnalyst(sentence, field, onPostExecute);
        getAnalyst.execute();
    }

    /**
     * Created during field initialization, so it already exists when onViewCreated passes it to
     * GetAnalyst.
     */
    private final ListGrammarCallback onPostExecute = new ListGrammarCallback() {
        @Override
        public void execute(List<Grammar> grammarList) {
            // An empty list only makes the fallback layout visible, and in that case the
            // RecyclerView never gets an adapter.
            if (grammarList.isEmpty()) {
                //khong ton tai trong tu dien
                linear.setVisibility(View.VISIBLE);
            } else {
                // A new adapter and layout manager are built for each result from the list
                // GetAnalyst passes in.
                GrammarAdapter grammarAdapter = new GrammarAdapter(getContext(), grammarList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                rcvGrammar.setLayoutManager(linearLayoutManager);
                rcvGrammar.setAdapter(grammarAdapter);
            }
        }
    };
}
