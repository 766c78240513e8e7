/*
 * Shows the JLPT exam level list in a RecyclerView, or a no-connection placeholder when the device
 * is offline and the user is not premium. onViewCreated binds the views and calls
 * setupRecyclerView, which starts a HandlerThreadJLPT whose replies update the adapter's count of
 * new entries for a row, then builds the ExamAdapter with two listeners. A row click maps its
 * position to level 5 - position and, for a logged-in user, opens JLPTSelectActivity or shows a
 * toast; a logged-out user gets a login dialog. The isStartActivity and isShowRequestLogin flags
 * block a second launch or dialog until onResume or the dialog callback resets them.
 */
package com.belmevex.janki.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.LoginAndRegisterActivity;
import com.belmevex.janki.activity.exam.JLPTSelectActivity;
import com.belmevex.janki.adapter.exam.ExamAdapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.HandlerThreadJLPT;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.ListJLPTJSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Locale;

public class ExamFragment extends BaseFragment {
    @BindView(R.id.iv_bottom)
    ImageView iv_bottom;
    @BindView(R.id.rv_exam)
    RecyclerView rv_exam;
    @BindView(R.id.place_holder)
    RelativeLayout place_holder;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindString(R.string.data_update)
    String data_update;
    @BindString(R.string.no_connection_1)
    String no_connection;
    @BindString(R.string.connect_network)
    String connect_network;
    @BindString(R.string.download_continue)
    String download_continue;

    private OnItemClickListener callback;
    private HandlerThreadJLPT mHandlerJLPT;
    private ExamAdapter examAdapter;
    /**
     * Set when an activity is launched and cleared in onResume, so taps made before the user
     * returns start nothing more.
     */
    private boolean isStartActivity = false;

    public static ExamFragment newInstance(OnItemClickListener listener) {
        ExamFragment fragment = new ExamFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exam, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setupRecyclerView();
    }


    private void setupRecyclerView() {
        // A no-argument Handler binds to the calling thread's looper, which is the main thread
        // here because this runs from onViewCreated.
        Handler handler = new Handler();
        mHandlerJLPT = new HandlerThreadJLPT(handler);
        mHandlerJLPT.setHandlerListener((position, body) -> {
            // Replies that arrive with an empty body, or before examAdapter is assigned further
            // down, are dropped.
            if (body != null && !body.isEmpty() && examAdapter != null) {
                ListJLPTJSONObject jsonObject = null;
                try {
                    // Malformed JSON leaves jsonObject null, so the adapter is simply not updated.
                    jsonObject = new Gson().fromJson(body, ListJLPTJSONObject.class);
                } catch (JsonSyntaxException ignored) {
                }

                if (jsonObject != null && jsonObject.getData() != null) {
                    int numberNew = 0;
                    for (JlptDB temp : jsonObject.getData()) {
                        // Counts entries whose English name contains "new" in any case, e.g. names
                        // "N1 2019", "New Format" and "NEW test" give numberNew 2.
                        if (temp.getNameEn() != null && temp.getNameEn().toLowerCase().contains("new"))
                            numberNew++;
                    }
                    examAdapter.setNumberNew(position, numberNew);
                }
            }
        });
        mHandlerJLPT.start();
        mHandlerJLPT.getLooper();

        rv_exam.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_exam.setHasFixedSize(true);

        examAdapter = new ExamAdapter(positionClickListener, newJLPTListener);
        rv_exam.setAdapter(examAdapter);
        checkShow();
    }

    @OnClick({R.id.place_holder})
    void action(View v) {
        switch (v.getId()) {
            case R.id.place_holder:
                checkShow();
                // callback is set only through newInstance; a fragment created any other way has
                // none, so the report is skipped.
                if (callback != null)
                    callback.onItemClick(2);
                break;
        }
    }

    /**
     * Boxed Booleans are unboxed in the conditions, so passing null would throw; the null checks
     * cover views that are not bound yet or already unbound.
     */
    private void showHidePlaceholder(Boolean isShowData, Boolean isShowPlaceholder) {
        if (rv_exam != null)
            rv_exam.setVisibility(isShowData ? View.VISIBLE : View.GONE);
        if (place_holder != null)
            place_holder.setVisibility(isShowPlaceholder ? View.VISIBLE : View.GONE);
        if (iv_bottom != null)
            iv_bottom.setVisibility(!isShowData || isNightMode() ? View.GONE : View.VISIBLE);
    }

    private void showNoConnectionPlaceholder() {
        if (tv_title != null)
            tv_title.setText(no_connection);
        if (tv_content != null)
            tv_content.setText(connect_network);
        showHidePlaceholder(false, true);
    }

    /**
     * A premium user sees the list offline too; this is also rerun when the placeholder is tapped.
     */
    public void checkShow() {
        if ((getContext() != null && NetworkHelper.isNetWork(getContext())) || (preferenceHelper != null && preferenceHelper.isPremium())) {
            showHidePlaceholder(true, false);
        } else {
            showNoConnectionPlaceholder();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isStartActivity = false;
    }

    @Override
    public void onDestroy() {
        // Pending requests are cleared before the thread quits, so no queued reply reaches the
        // adapter after the fragment is destroyed.
        if (mHandlerJLPT != null) {
            mHandlerJLPT.clearQueue();
            mHandlerJLPT.quit();
        }
        super.onDestroy();
    }

    private void setListener(OnItemClickListener listener) {
        callback = listener;
    }

    private final OnItemClickListener newJLPTListener = position -> {
        // Only position 4 queues a request; 5 - 4 puts level 1 into the query.
        if (mHandlerJLPT == null || position != 4)
            return;

        mHandlerJLPT.queueJlptList(position, String.format(Locale.getDefault(), "http://jlpt.example/api/list-full/?level=n%d&type=jlpt", 5 - position));
    };

    private final OnItemClickListener positionClickListener = position -> {
        if (getActivity() == null) return;

        if (prefUser.isLogin()) {
            // Offline, a premium user can still open a level whose tag is in the downloaded list,
            // e.g. position 2 needs "(JLPT_N3)"; everyone else gets the toast.
            if (!NetworkHelper.isNetWork(getContext()) && (!preferenceHelper.isPremium() || !preferenceHelper.getDownloadExam().contains("(JLPT_N" + (5 - position) + ")"))) {
                Toast.makeText(getContext(), download_continue, Toast.LENGTH_SHORT).show();
            } else {
                if (!isStartActivity) {
                    isStartActivity = true;
                    Intent i = new Intent(getActivity(), JLPTSelectActivity.class);
                    // The extra carries the level, not the row, e.g. row 0 sends 5 and row 4 sends
                    // 1.
                    i.putExtra("LEVEL", 5 - position);
                    AnimationHelper.openActivity(getActivity());
                    startActivity(i);
                }
            }
        } else {
            // The flag keeps repeated taps from stacking login dialogs; requestLoginListener
            // clears it.
            if (!this.isShowRequestLogin) {
                isShowRequestLogin = true;
                GlobalHelper.showDialogRequestLogin(getActivity(), this.requestLoginListener, false);
            }
        }
    };

    boolean isShowRequestLogin = false;
    private final OnItemClickListener requestLoginListener = type -> {
        isShowRequestLogin = false;
        // Type 1 opens login for result with request code 9; any other type only clears the dialog
        // flag.
        if (type == 1 && !isStartActivity) {
            isStartActivity = true;
            Intent i = new Intent(getActivity(), LoginAndRegisterActivity.class);
            startActivityForResult(i, 9);
        }
    };
}
