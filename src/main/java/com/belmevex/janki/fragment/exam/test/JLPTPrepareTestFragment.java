/*
 * Shows a preparation screen for one test. It reads the test id, time, level and type from the
 * fragment arguments, loads the test through an activity-scoped TestViewModel, and switches
 * between a loading or error placeholder and a content panel that shows the pass score and time.
 * Clicks go to the host, which must implement OnStart: continue calls start(false) and start calls
 * start(true). The reload button reruns loadData. The type argument can skip the screen by
 * clicking one of those buttons as soon as the test arrives.
 */
package com.belmevex.janki.fragment.exam.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.exam.OnStart;
import com.belmevex.janki.model.viewmodel.TestViewModel;

import java.util.Locale;

public class JLPTPrepareTestFragment extends BaseFragment {

    /**
     * The level and type keys are string literals in both newInstance and onViewCreated, so they
     * must change together.
     */
    private static final String ID = "ID";
    private static final String TIME = "TIME";

    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;
    @BindView(R.id.place_holder_btn)
    Button placeHolderReloadButton;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTextView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_score)
    TextView tvPoint;
    @BindView(R.id.btn_continue)
    TextView btn_continue;
    @BindView(R.id.btn_start)
    TextView btn_start;
    @BindString(R.string.jlpt_prepare_failed)
    String jlpt_prepare_failed;
    @BindString(R.string.loadingError)
    String loadingError;

    private OnStart mListener;
    /**
     * These defaults apply when there is no arguments bundle: an empty id, and a time of -1, which
     * hides the continue button.
     */
    private String idTest = "";
    private int time = -1;
    private int level;
    private int type;

    private TestViewModel model;

    public JLPTPrepareTestFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the values as arguments so they survive fragment re-creation, which uses only the
     * empty constructor.
     */
    public static JLPTPrepareTestFragment newInstance(String id, int time, int level, int type) {
        JLPTPrepareTestFragment fragment = new JLPTPrepareTestFragment();
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putInt(TIME, time);
        args.putInt("LEVEL", level);
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jlptprepare_test, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            idTest = bundle.getString(ID, "");
            time = bundle.getInt(TIME, -1);
            level = bundle.getInt("LEVEL", 0);
            type = bundle.getInt("TYPE", 0);
        }

        // A time above 0 labels the button as continue, exactly 0 offers the last result, and
        // below 0 (including -1) hides it. Both visible labels still lead to start(false).
        if (time > 0) {
            btn_continue.setVisibility(View.VISIBLE);
            btn_continue.setText(R.string.tiep_tuc);
        } else if (time == 0) {
            btn_continue.setVisibility(View.VISIBLE);
            btn_continue.setText(R.string.show_last_result);
        } else btn_continue.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Appends ":j" to the current placeholder text, so "Loading" with j = 40 becomes "Loading:40".
     * Later calls keep appending, giving for example "Loading:40:75".
     */
    private final OnItemClickListener statusCallback = new OnItemClickListener() {
        @Override
        public void onItemClick(int j) {
            placeHolderTextView.setText(String.format(Locale.getDefault(),"%s:%d", placeHolderTextView.getText().toString(), j ));
        }
    };

    /**
     * Shows the loading placeholder, then observes the test. A null test shows the failure
     * placeholder with a reload button; otherwise type decides the next step.
     */
    private void loadData() {
        // Without an activity neither the ViewModel nor the observer can be set up, so the generic
        // error is shown.
        if (getActivity() == null) {
            showError();
            return;
        }
        showLoadingPlaceHolder();
        // Cached after the first call and scoped to the activity, so reloads reuse one instance.
        if (model == null) {
            model = ViewModelProviders.of(getActivity()).get(TestViewModel.class);
        }
        model.getTestObject(idTest, getActivity(), level, statusCallback).observe(this, test -> {
            if (test == null) {
                showNoInternet();
            } else {
                // Types 1 and 2 click a button programmatically, which runs the same path as a
                // tap. The placeholder stays up in those cases.
                if (type == 1) {
                    btn_continue.performClick();
                } else if (type == 2) {
                    btn_start.performClick();
                } else {
                    tvPoint.setText(String.format(getString(R.string.score_pass), test.getMeta().getPassScore()));
                    tvTime.setText(String.format(getString(R.string.time_number), test.getMeta().getTime()));
                    showHidePlaceholder(false);
                }
            }
        });
    }

    @OnClick({R.id.btn_continue, R.id.btn_start, R.id.place_holder_btn})
    void onClick(View v) {
        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {
                case R.id.btn_continue:
                    if (mListener != null)
                        mListener.start(false);
                    break;
                case R.id.btn_start:
                    if (mListener != null)
                        mListener.start(true);
                    break;
                case R.id.place_holder_btn:
                    loadData();
                    break;
            }
        }, 0.96f);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so the click handlers only ever see an OnStart host or null.
        if (context instanceof OnStart) {
            mListener = (OnStart) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void showNoInternet() {
        showHidePlaceholder(true);
        // Appends a code made from the id and level, so id "ab" with level 2 gives "#ab2-3" on a
        // new line.
        placeHolderTextView.setText(jlpt_prepare_failed +
                "\n#" + idTest + level + "-3");
        placeHolderReloadButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        layoutContent.setVisibility(View.GONE);
    }

    private void showError() {
        showHidePlaceholder(true);
        placeHolderTextView.setText(loadingError);
        placeHolderReloadButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        layoutContent.setVisibility(View.GONE);
    }

    private void showLoadingPlaceHolder() {
        showHidePlaceholder(true);
        placeHolderTextView.setText(R.string.loading);
        placeHolderReloadButton.setVisibility(View.GONE);
        layoutContent.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * True shows only the placeholder and false shows only the content.
     */
    private void showHidePlaceholder(boolean value) {
        placeHolder.setVisibility(value ? View.VISIBLE : View.GONE);
        layoutContent.setVisibility(value ? View.GONE : View.VISIBLE);
    }
}
