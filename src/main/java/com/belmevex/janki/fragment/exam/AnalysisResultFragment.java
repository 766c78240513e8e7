/*
 * Shows a list of analysis results that were saved in preferences as a JSON array. The factory
 * stores an int under "LEVEL" in the arguments and keeps the click listener in a plain field.
 * onCreateView inflates and binds the layout, then parses the stored JSON into
 * AnalysisResultObject items. It attaches an adapter that passes item clicks to that listener only
 * when parsing gives a list.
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
import com.belmevex.janki.adapter.exam.AnalysisResultAdapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.exam.AnalysisResultObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AnalysisResultFragment extends BaseFragment {

    private OnItemClickListener tabKindClickListener;
    @BindView(R.id.rv_result)
    RecyclerView rv_result;

    public static AnalysisResultFragment newInstance(OnItemClickListener listener, int type) {
        Bundle args = new Bundle();
        args.putInt("LEVEL", type);
        AnalysisResultFragment fragment = new AnalysisResultFragment();
        // The listener lives only in this instance's field and is not put in the arguments Bundle.
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jlptmain_analysis_result, container, false);
        ButterKnife.bind(this, view);
        rv_result.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_result.setHasFixedSize(true);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<AnalysisResultObject>,
        // so Gson builds elements of that class rather than generic maps.
        Type listType = new TypeToken<ArrayList<AnalysisResultObject>>(){}.getType();
        List<AnalysisResultObject> data = null;
        try{
            // Gson returns null for a null or empty string, which leaves data null in the same way
            // a parse failure does.
            data = new Gson().fromJson(preferenceHelper.getAnalysisResult(), listType);
        } catch (JsonSyntaxException e) {}
        // With no parsed list, no adapter is set and the RecyclerView stays empty.
        if (data != null) {
            AnalysisResultAdapter analysisResultAdapter = new AnalysisResultAdapter(getContext(), data, tabKindClickListener);
            rv_result.setAdapter(analysisResultAdapter);
        }
        return view;
    }

    private void setListener(OnItemClickListener tabKindClickListener) {
        this.tabKindClickListener = tabKindClickListener;

    }
}
