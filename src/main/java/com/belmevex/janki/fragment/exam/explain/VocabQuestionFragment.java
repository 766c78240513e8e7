/*
 * Builds the vocabulary page. newInstance stores the word list JSON under "VOCABS" and keeps the
 * three listeners on the instance. onCreateView parses the list and hands it, with the listeners,
 * to a VocabQuestionAdapter in a RecyclerView built in code. setDetailVocabs later pushes a
 * looked-up dictionary entry into that adapter. The listeners live only in fields, not in the
 * arguments Bundle, so a fragment that the system recreates from its arguments has them as null.
 */
package com.belmevex.janki.fragment.exam.explain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.exam.VocabQuestionAdapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.exam.WordReviewListener;
import com.belmevex.janki.model.exam.WordReviewObject;
import com.belmevex.janki.model.word.WordJSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Vocabulary page of a question's explanation: the words found in the question, each filled in
 * with its dictionary entry when the lookup answers.
 */
public class VocabQuestionFragment extends BaseFragment {

    private WordReviewListener detailWordListener;
    private StringCallback speakerListener, clickDetailListener;
    private VocabQuestionAdapter adapter;

    /**
     * vocabListJson is a Gson list of WordReviewObject; the listeners are kept on the instance.
     */
    public static VocabQuestionFragment newInstance(String vocabListJson, WordReviewListener detailWordListener,
                                                    StringCallback speakerListener, StringCallback clickDetailListener) {
        Bundle args = new Bundle();
        args.putString("VOCABS", vocabListJson);
        VocabQuestionFragment fragment = new VocabQuestionFragment();
        fragment.setArguments(args);
        fragment.detailWordListener = detailWordListener;
        fragment.speakerListener = speakerListener;
        fragment.clickDetailListener = clickDetailListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        List<WordReviewObject> vocabs = null;
        try {
            // A null or malformed string leaves vocabs null, and the next step turns that into an
            // empty list, so the adapter always gets a non-null list.
            vocabs = new Gson().fromJson(getArguments() != null ? getArguments().getString("VOCABS") : null,
                    new TypeToken<ArrayList<WordReviewObject>>() {}.getType());
        } catch (JsonSyntaxException ignored) {
        }
        if (vocabs == null) vocabs = new ArrayList<>();

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The language handed to the adapter is the app's own R.string.language resource.
        // getString needs the fragment to be attached, which holds inside onCreateView.
        adapter = new VocabQuestionAdapter(getContext(), vocabs, getString(R.string.language), detailWordListener,
                speakerListener, new ArrayList<>(), clickDetailListener);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void setDetailVocabs(String word, WordJSONObject wordJSONObject) {
        // Passes notifyItemChanged as the callback, so the adapter can refresh just the rows it
        // changes instead of the whole list. Calls made before onCreateView are dropped, because
        // adapter is still null.
        if (adapter != null) adapter.setDetailVocabs(word, wordJSONObject, adapter::notifyItemChanged);
    }
}
