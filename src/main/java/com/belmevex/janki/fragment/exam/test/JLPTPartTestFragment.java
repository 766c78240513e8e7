/*
 * Shows one part of a JLPT test inside a WebView and, for one chosen part, plays an audio track
 * with a seek bar. onCreateView binds the views and starts loadContentWeb, which observes a
 * TestObj from the activity-scoped TestViewModel, loads the bundled page and exposes
 * JavaScriptInterface to it. The page calls loadDone, which sends the data in, reveals the page
 * after a delay staggered by pos and, when pos equals posAudio, prepares the MediaPlayer. A 10
 * second timer shows the failure placeholder unless loadDone has set isDone first. The host
 * activity must implement OnLoad and OnListener, which receive load, state and score callbacks
 * tagged with pos.
 */
package com.belmevex.janki.fragment.exam.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.exam.OnListener;
import com.belmevex.janki.listener.exam.OnLoad;
import com.belmevex.janki.model.exam.TestObj;
import com.belmevex.janki.model.viewmodel.TestViewModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;

public class JLPTPartTestFragment extends BaseFragment implements MediaPlayer.OnPreparedListener {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBarPlayer;
    @BindView(R.id.totalTime)
    TextView mTotalTime ;
    @BindView(R.id.curentTime)
    TextView mMediaTime ;
    @BindView(R.id.place_holder)
    RelativeLayout placeHolder;
    @BindView(R.id.place_holder_tv)
    TextView placeHolderTextView;
    @BindView(R.id.place_holder_btn)
    Button placeHolderReloadButton;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.audio_layout)
    LinearLayout audioLayout;
    @BindView(R.id.btnPlay)
    ImageButton btnPlayPause;
    @BindView(R.id.btnFastForward)
    ImageButton btnFastForward;
    @BindView(R.id.btnBackForward)
    ImageButton btnBackForward;

    @BindString(R.string.jlpt_prepare_failed)
    String jlpt_prepare_failed;

    /**
     * pos is this part's index, used to tag callbacks and to stagger loadDone's delays; only the
     * part whose pos equals posAudio gets audio; level goes to the view model and into the failure
     * text.
     */
    private int pos, posAudio, level;
    /**
     * Starts as an unprepared player so the null checks and lifecycle methods have an object
     * before initAudio replaces it; onDestroy sets it to null.
     */
    private MediaPlayer mp = new MediaPlayer();
    /**
     * isDone becomes true only inside loadDone's reveal step, and the 10 second timer in
     * loadContentWeb reads it to decide whether to show the failure placeholder.
     */
    private boolean isContinue, isDone;
    private TestViewModel model;
    private OnLoad onLoad;
    private OnListener onListener;
    private String idTest, urlAudio;

    /**
     * Packs the arguments into the Bundle under the keys onCreate reads, with level stored under
     * "LEVEL".
     */
    public static JLPTPartTestFragment newInstance(int pos, boolean isContinue, int posAudio, String urlAudio, String idTest, int level) {
        JLPTPartTestFragment fragment = new JLPTPartTestFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putInt("posAudio", posAudio);
        args.putString("urlAudio", urlAudio);
        args.putString("idTest", idTest);
        args.putBoolean("isContinue", isContinue);
        args.putInt("LEVEL", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when the "pos" key exists; otherwise every field keeps its
        // default of 0, false or null.
        if (getArguments() != null) {
            if (getArguments().containsKey("pos")) {
                pos = getArguments().getInt("pos");
                posAudio = getArguments().getInt("posAudio");
                urlAudio = getArguments().getString("urlAudio");
                idTest = getArguments().getString("idTest");
                isContinue = getArguments().getBoolean("isContinue");
                level = getArguments().getInt("LEVEL", 0);
            }
        }

        // Scoping the ViewModel to the activity gives every part fragment in that activity the
        // same TestViewModel instance; without an activity, model stays null and loadContentWeb
        // shows only the loading placeholder.
        if (getActivity() != null) {
            model = ViewModelProviders.of(getActivity()).get(TestViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jlptpart_test, container, false);
        ButterKnife.bind(this, view);

        // Runs after binding because loadContentWeb touches the placeholder views immediately.
        loadContentWeb();

        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(TestObj obj) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to call JSInterface and for the javascript: URLs used
        // by getScoreOfPart, getAnswer and loadDone.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Each call registers a new interface holding the latest TestObj, which loadDone later
        // serializes and sends to the page.
        webView.addJavascriptInterface(new JavaScriptInterface(obj), "JSInterface");
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Appends each reported number to whatever the placeholder shows, so text T becomes T:3 and
     * then T:3:7 after reports of 3 and 7.
     */
    private final OnItemClickListener statusCallback = new OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            placeHolderTextView.setText(String.format(Locale.getDefault(), "%s:%d", placeHolderTextView.getText(), pos));
        }
    };

    private void loadContentWeb() {
        showLoadingPlaceHolder();
        if (model != null) {
            final LiveData<TestObj> data = model.getTestObject(idTest, getActivity(), level, statusCallback);
            // Every emission of the LiveData while the fragment is alive reconfigures the WebView,
            // reloads the page and starts a fresh 10 second timer.
            data.observe(this, obj -> {
                setupWebView(obj);
                webView.loadUrl("file:///android_asset/jlpt_test/index.html");
                // If loadDone has not set isDone within 10000 ms of this emission, the failure
                // placeholder with the reload button replaces the loading state.
                new Handler().postDelayed(() -> {
                    if (!isDone) showNoInternet();
                }, 10000);
            });
        }
    }

    public class JavaScriptInterface {
        private final TestObj testObj;

        JavaScriptInterface (TestObj testObj) {
            this.testObj = testObj;
        }

        @JavascriptInterface
        public void getTestPart(String json){
            if (onListener != null) onListener.state(json, pos);
        }

        @JavascriptInterface
        public void getScoreOfPart(int score) {
            if (onListener != null) onListener.score(score, pos);
        }

        @JavascriptInterface
        public void loadDone() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    // The TestObj is serialized with Gson and passed through
                    // StringHelper.convertImageUrl before being embedded as a literal argument in
                    // the javascript: URL.
                    String json = (testObj != null) ? StringHelper.convertImageUrl(new Gson().toJson(testObj)) : "";
                    final String call = "javascript:sendDataFromNative(" + json + "," + pos + "," + isContinue + ")";
                    // Delays are staggered by part index: for pos 2 the data is sent after 1000 ms
                    // and the page is revealed after 2000 ms, always 1000 ms after its data call.
                    new Handler().postDelayed(() -> webView.loadUrl(call), pos * 500);
                    new Handler().postDelayed(() -> {
                        isDone = true;
                        webView.setVisibility(View.VISIBLE);
                        showHidePlaceholder(false);
                        if (onLoad != null) onLoad.finished(pos);
                        // Only the part chosen by posAudio with a non-null URL prepares audio; the
                        // layout stays hidden until onPrepared shows it, and a failing
                        // setDataSource hides it.
                        if (pos == posAudio && urlAudio != null) {
                            try {
                                initAudio(urlAudio);
                            } catch (IOException e) {
                                e.printStackTrace();
                                audioLayout.setVisibility(View.GONE);
                            }
                        } else {
                            audioLayout.setVisibility(View.GONE);
                        }
                    }, pos * 500 + 1000);
                });
            }
        }
    }

    private void showNoInternet() {
        showHidePlaceholder(true);
        // The message ends with a code built from idTest, level and "-2"; for idTest "t1" and
        // level 3 the second line is "#t13-2".
        placeHolderTextView.setText(jlpt_prepare_failed + "\n#" + idTest + level +"-2");
        placeHolderReloadButton.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.GONE);
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the reload button and audio controls and keeps the page invisible until loadDone
     * reveals it.
     */
    private void showLoadingPlaceHolder() {
        showHidePlaceholder(true);
        placeHolderTextView.setText(R.string.loading);
        placeHolderReloadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        audioLayout.setVisibility(View.GONE);
        webView.setVisibility(View.INVISIBLE);
    }

    private void showHidePlaceholder(boolean isShow) {
        placeHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The reload button restarts from the loading placeholder, and each press adds a new LiveData
     * observer and timer.
     */
    @OnClick(R.id.place_holder_btn)
    void onClick() { loadContentWeb(); }

    /**
     * Asks the page to run its getScoreOfPart function and pauses the audio if it is playing,
     * leaving it at the current position.
     */
    void getScoreOfPart() {
        webView.loadUrl("javascript:getScoreOfPart()");
        if (mp != null && mp.isPlaying()) {
            playPauseAudio();
        }
    }

    void getCurrentTestState() {
        webView.loadUrl("javascript:getCurrentTestState()");
    }

    void getAnswer() {
        webView.loadUrl("javascript:showAnswer()");
    }

    private boolean isResume = false;
    /**
     * A new MediaPlayer replaces mp on each call; prepareAsync returns at once and onPrepared
     * finishes the setup, which is when the audio layout becomes visible.
     */
    private void initAudio(String url) throws IOException, IllegalStateException  {
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setDataSource(url);
        mp.prepareAsync();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On completion the player is rewound to the start, so playPauseAudio can play it again.
        mp.setOnCompletionListener(mediaPlayer -> resetAudioMP());
        // Only user drags seek the player; the setProgress calls from onEverySecond and the skip
        // buttons arrive with fromUser false and are ignored here, so they do not cause a second
        // seek.
        mSeekBarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mp != null) {
                    mp.seekTo(progress);
                    updateTime();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Durations are in milliseconds: 185000 gives seconds 5 and minutes 3, shown as "3:05";
        // hours are dropped here, so 3725000 shows as "2:05".
        int duration = mp.getDuration();
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / (1000 * 60)) % 60;

        mTotalTime.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
        // The seek bar range equals the duration in milliseconds, so its progress values are
        // player positions directly.
        mSeekBarPlayer.setMax(duration);
        btnPlayPause.setImageResource(R.drawable.ic_play_filled);
        mMediaTime.setText("0:00");
        audioLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posted by playPauseAudio when playback starts; it syncs the seek bar and reschedules itself
     * every 1000 ms while the player is playing, and stops once playback is paused or finished.
     */
    private final Runnable onEverySecond = new Runnable() {
        @Override public void run() {
            if(mSeekBarPlayer == null || mp == null) {
                return;
            }
            mSeekBarPlayer.setProgress(mp.getCurrentPosition());
            if (mp.isPlaying() && mSeekBarPlayer != null) {
                mSeekBarPlayer.postDelayed(onEverySecond, 1000);
                updateTime();
            }
        }
    };

    private void updateTime() {
        // Skips the update when the seek bar progress lies outside 0..max.
        if (mp == null || mSeekBarPlayer == null ||
                mSeekBarPlayer.getProgress() > mSeekBarPlayer.getMax() ||
                mSeekBarPlayer.getProgress() < 0) return;
        int currentPosition = mp.getCurrentPosition();
        int total = mp.getDuration();

        // Hours appear only for tracks an hour or longer: at 3725000 of a 2 hour track the text is
        // "1:02:05", while a 10 minute track at 125000 shows "2:05".
        int totalHours = (total / (1000 * 60 * 60)) % 24;
        int seconds = (currentPosition / 1000) % 60;
        int minutes = (currentPosition / (1000 * 60)) % 60;
        int hours = (currentPosition / (1000 * 60 * 60)) % 24;
        if (totalHours == 0) {
            mMediaTime.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
        } else mMediaTime.setText(String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds));
    }

    private void resetAudioMP() {
        mSeekBarPlayer.setProgress(0);
        mMediaTime.setText("0:00");
        mp.seekTo(0);
        btnPlayPause.setImageResource(R.drawable.ic_play_filled);
    }

    @OnClick(R.id.btnPlay)
    void playPauseAudio() {
        // Toggles on the player's own state, so the button, getScoreOfPart, onPause and onResume
        // all share this one path.
        if (!mp.isPlaying()) {
            mp.start();
            btnPlayPause.setImageResource(R.drawable.ic_pause);
            mSeekBarPlayer.postDelayed(onEverySecond, 1000);
        } else {
            mp.pause();
            btnPlayPause.setImageResource(R.drawable.ic_play_filled);
        }
    }

    @OnClick(R.id.btnFastForward)
    void skipNextAudio(View view) {
        if (mp == null) {
            return;
        }

        // The seek runs in the callback passed to AnimationHelper.ScaleAnimation for the pressed
        // view.
        AnimationHelper.ScaleAnimation(view, () -> {
            // Jumps 5000 ms ahead, clamped to the end: at 58000 of a 60000 ms track the player
            // seeks to 60000.
            int bounds = mp.getCurrentPosition() <= mp.getDuration() - 5000
                    ? mp.getCurrentPosition() + 5000
                    : mp.getDuration();
            mp.seekTo(bounds);
            mSeekBarPlayer.setProgress(bounds);
            updateTime();
        }, 0.94f);
    }

    @OnClick(R.id.btnBackForward)
    void skipBackAudio(View view) {
        if (mp == null) {
            return;
        }

        AnimationHelper.ScaleAnimation(view, () -> {
            // Jumps 5000 ms back, clamped at the start: from 3000 it seeks to 0, from 12000 to
            // 7000.
            int bounds = mp.getCurrentPosition() >= 5000
                    ? mp.getCurrentPosition() - 5000
                    : 0;
            mp.seekTo(bounds);
            mSeekBarPlayer.setProgress(bounds);
            updateTime();
        }, 0.94f);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isResume records that playback was paused by the lifecycle rather than by the user, so
        // onResume restarts only in that case.
        if (mp != null && mp.isPlaying()) {
            isResume = true;
            playPauseAudio();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mp != null && isResume) {
            isResume = false;
            playPauseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released and dropped whatever its state.
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listener interfaces are required of the host; a context lacking either makes
        // attachment fail with a RuntimeException.
        if (context instanceof OnLoad) {
            onLoad = (OnLoad) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        if (context instanceof OnListener) {
            onListener = (OnListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // With the listeners cleared, the JavaScript callbacks, which check for null, do nothing
        // once the fragment has left its activity.
        super.onDetach();
        onLoad = null;
        onListener = null;
    }
}
