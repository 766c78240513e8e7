/*
 * Shows one practice exam question. onAttach stores the activity, and onViewCreated parses the
 * question JSON from the arguments and calls initUi. initUi builds the question HTML for the
 * WebView, one answer page per part, and the explanation texts. Remote images and audio are
 * counted and handed to the host for download, and the host reports each finished file through
 * setDownloaded. The host also feeds back highlighted text (getData), grammar results
 * (setGrammarAnalyzer) and word details (setDetailVocabs). Answer picks go back through the
 * callbacks set in newInstance. The fragment also runs the audio player, a slide-up explanation
 * panel with tabs, and a quick-search popup for words selected in the page.
 */
package com.belmevex.janki.fragment.exam;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.exam.ExplainPagerAdapter;
import com.belmevex.janki.adapter.exam.ViewPager2Adapter;
import com.belmevex.janki.database.WordJSONDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.exam.explain.ExpainQuestionFragment;
import com.belmevex.janki.fragment.exam.explain.GrammarQuestionFragment;
import com.belmevex.janki.fragment.exam.explain.VocabQuestionFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.HtmlHelper;
import com.belmevex.janki.helper.KindMapHelper;
import com.belmevex.janki.helper.LoadQuestionHelper;
import com.belmevex.janki.helper.MiniKanjiHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.SearchHelper;
import com.belmevex.janki.helper.SpeakTextHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.BooleanCallback;
import com.belmevex.janki.listener.DownloadFileListener;
import com.belmevex.janki.listener.JavaScriptInterface;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.TextSelectCallback;
import com.belmevex.janki.listener.WordCallback;
import com.belmevex.janki.listener.exam.AnswerChooseListener;
import com.belmevex.janki.listener.exam.GrammarAnalysCallback;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.listener.exam.PhoneticCallback;
import com.belmevex.janki.listener.exam.WordReviewListener;
import com.belmevex.janki.model.exam.GrammarJSONObject;
import com.belmevex.janki.model.exam.PracticeJSONObject;
import com.belmevex.janki.model.exam.WordJSONItem;
import com.belmevex.janki.model.exam.WordReviewObject;
import com.belmevex.janki.model.word.VerbObj;
import com.belmevex.janki.model.word.WordJSONObject;
import com.belmevex.janki.multi_language.LocaleManager;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the MediaPlayer prepared and completion listeners itself; playMp3 registers this
 * instance on the player, so onPrepared and onCompletion below are driven by every prepareAsync it
 * starts.
 */
public class PracticeQuestionFragment extends BaseFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.layout_content)
    RelativeLayout layout_content;

    @BindView(R.id.webview_question)
    WebView webview_question;

    @BindView(R.id.view_choosing)
    View view_choosing;

    @BindView(R.id.tab_answer)
    TabLayout tab_answer;

    @BindView(R.id.view_pager)
    Custom2ViewPager view_pager;

    @BindView(R.id.layout_question)
    RelativeLayout layout_question;

    @BindView(R.id.layout_scroll)
    NestedScrollView layout_scroll;

    @BindView(R.id.btn_expand_explain)
    ImageView btn_expand_explain;

    @BindView(R.id.layout_explain)
    CardView layout_explain;

    @BindView(R.id.btn_play_audio)
    ImageView btn_play_audio;

    @BindView(R.id.seek_audio)
    SeekBar seek_audio;

    @BindView(R.id.tv_current)
    TextView tv_current;

    @BindView(R.id.tv_duration)
    TextView tv_duration;

    @BindView(R.id.layout_audio)
    RelativeLayout layout_audio;

    @BindView(R.id.quick_search)
    RelativeLayout quick_search;

    @BindView(R.id.tv_word_quick_search)
    TextView tv_word_quick_search;

    @BindView(R.id.view_search_quick_search)
    View view_search_quick_search;

    @BindView(R.id.pb_quick_search)
    ProgressBar pb_quick_search;

    @BindView(R.id.tv_mean_quick_search)
    TextView tv_mean_quick_search;

    /**
     * Container into which setupViewPagerExplain adds the explanation tab bar and pager from code,
     * because none of these exist in the layout.
     */
    @BindView(R.id.rl_explain)     RelativeLayout rl_explain;
    @BindView(R.id.btn_speak_quick_search) ImageView btn_speak_quick_search;
    /**
     * The loading spinner, error text and reload button reflect download progress; setDownloaded
     * hides the spinner, and setDownloadError shows the error and reload button.
     */
    @BindView(R.id.pb_loading) ProgressBar pb_loading;
    @BindView(R.id.tv_error) TextView tv_error;
    @BindView(R.id.btn_reload) TextView btn_reload;

    @BindString(R.string.explain_2) String explain;
    @BindString(R.string.paragraph) String paragraph;
    @BindString(R.string.subtitle) String subtitle;
    @BindString(R.string.question_number) String question_number;
    @BindString(R.string.translation) String translation;
    @BindString(R.string.vocabulary_2) String vocabulary_2;
    @BindString(R.string.grammar_2) String grammar_2;
    @BindString(R.string.loadingError) String loadingError;
    @BindString(R.string.no_connection) String no_connection;
    @BindString(R.string.connect_network) String connect_network;
    /**
     * Comes from a string resource, so the active locale's resources decide which explanation and
     * translation variant getExplain and showExplainQuestion pick.
     */
    @BindString(R.string.language) String language;
    @BindString(R.string.no_theory_db) String no_theory_db;

    @BindDrawable(R.drawable.ic_play) Drawable ic_play;
    @BindDrawable(R.drawable.ic_pause) Drawable ic_pause;
    @BindDrawable(R.drawable.bg_button_green_10) Drawable bg_button_green_10;

    @BindColor(R.color.colorGreen_5) int colorGreen_5;

    /**
     * Null when the arguments are missing or the JSON cannot be parsed; initUi is then never run
     * and the view stays empty.
     */
    private PracticeJSONObject.Question question;
    private boolean isShowAnswer;
    private AnswerChooseListener chooseCallback;
    private boolean isPaddingTop;
    private String size;
    /**
     * currentQues is the index reported back in every callback. currentTab counts the answered
     * part that chooseListener moves to next. currentTabExplain is the answer page now selected.
     */
    private int currentQues, tabPos, currentTab = 0, currentTabExplain = 0;
    private List<String> explainList;
    /**
     * checkChangeExplain stays true until the explanation pager has been built once, so the list
     * and views are created a single time. isShowExplain tracks whether the panel is open.
     */
    private boolean isExplain = false, checkChangeExplain = true, isShowExplain = false;
    /**
     * Pixel height of the content area; 0 means neither measured nor cached yet, and
     * showExplainQuestion then waits for a layout pass before sliding the panel.
     */
    private int heightWebview = 0;
    private boolean isExpand = false, isPlayAudio = false;
    private MediaPlayer mediaPlayer;
    /**
     * textSelection is the word the popup currently shows; copy, speak and the word lookups all
     * read it.
     */
    private String textSelection = "", urlAudio;
    /**
     * isPrepareAudio is set once onPrepared has run outside the auto-play tabs. isAutoPlayAudio
     * asks onPrepared to start playback as soon as the audio is ready.
     */
    private boolean isComplete = false, isPrepareAudio = false, isAutoPlayAudio = false;
    private BooleanCallback scrollListener;
    private String json_question;
    private Activity activity;
    private WordReviewListener detailWordListener;
    private DownloadFileListener downloadFileListener;
    private StringCallback speakerListener;
    private StringCallback clickDetailListener;
    private GrammarAnalysCallback grammarCallback;
    private String title, titleQues,analyzerGrammarJSON;
    /**
     * Indexed like titleExplainList; slots whose content is the "null" sentinel stay null, so
     * loadTitle must skip null entries.
     */
    private ExpainQuestionFragment[] explainQuestionFragment;
    private VocabQuestionFragment vocabQuestionFragment;
    private GrammarQuestionFragment grammarQuestionFragment;
    private ExplainPagerAdapter explainPagerAdapter;
    private List<WordReviewObject> vocabAnalysisList;
    private SearchHelper<WordJSONObject> searchHelper;
    /**
     * In downloadList each entry's title holds the target folder name and its content the remote
     * URL. titleExplainList pairs tab titles with explanation HTML.
     */
    private List<TitleExplain> downloadList, titleExplainList;
    /**
     * countDownload is the number of files still being downloaded; the question is rendered only
     * when it returns to 0.
     */
    private int countDownload = 0, dp_46 = 0, dp_4 = 0;
    private HtmlHelper htmlHelper;
    private final String explainColor = "rgba(255,255,255)";
    /**
     * Filled only for the kind "cách đọc kanji": each entry pairs an underlined word from a part's
     * question with that part's correct answer text, which is used as the word's reading in
     * lookups.
     */
    private List<VerbObj> hiraGetList;
    private File databaseFile;
    private String resultHighLight;
    private NumberAnswerListener theoryWordListener;
    private StringCallback speakTextOffline;
    private PhoneticCallback phoneticCallback;
    private OnItemClickListener audioPlaybackListener;

    /**
     * The data goes into the arguments bundle, but the callbacks are only stored in fields by
     * setListener. An instance built from its bundle alone therefore has every callback null.
     */
    public static PracticeQuestionFragment newInstance(int current,
                                                       String json,
                                                       int tabPos,
                                                       boolean isShowAnswer,
                                                       AnswerChooseListener callback,
                                                       String size,
                                                       BooleanCallback listener,
                                                       WordReviewListener detailWordListener,
                                                       StringCallback speakerListener,
                                                       StringCallback detailListener,
                                                       GrammarAnalysCallback grammarCallback,
                                                       DownloadFileListener downloadFileListener,
                                                       NumberAnswerListener theoryWordListener,
                                                       boolean isPaddingTop,
                                                       StringCallback speakTextOffline,
                                                       PhoneticCallback phoneticCallback,
                                                       OnItemClickListener audioPlaybackListener) {
        Bundle bundle = new Bundle();
        bundle.putString("JSON_DATA", json);
        bundle.putString("SIZE", size);
        bundle.putInt("CURRENT_QUES", current);
        bundle.putInt("TAB_POS", tabPos);
        bundle.putBoolean("IS_SHOW_ANSWER", isShowAnswer);
        bundle.putBoolean("IS_PADDING_TOP", isPaddingTop);

        PracticeQuestionFragment fragment = new PracticeQuestionFragment();
        fragment.setArguments(bundle);
        fragment.setListener(callback, listener, detailWordListener, speakerListener, detailListener, grammarCallback, downloadFileListener, theoryWordListener, speakTextOffline, phoneticCallback, audioPlaybackListener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_practice_question, container, false);
    }

    /**
     * ButterKnife must bind before initUi runs, because initUi and getContentQues touch the bound
     * views directly.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        if (getArguments() != null) {
            size = Objects.requireNonNull(getArguments()).getString("SIZE");
            currentQues = getArguments().getInt("CURRENT_QUES");
            tabPos = getArguments().getInt("TAB_POS");
            isShowAnswer = getArguments().getBoolean("IS_SHOW_ANSWER", false);
            isPaddingTop = getArguments().getBoolean("IS_PADDING_TOP", false);
            json_question = getArguments().getString("JSON_DATA");
            // Malformed JSON is caught and leaves question null, which skips initUi below instead
            // of failing later.
            try {
                question = new Gson().fromJson(json_question, PracticeJSONObject.Question.class);
            } catch (JsonSyntaxException e) {
                question = null;
            }
        }
        if (question != null) initUi();
    }

    /**
     * Returns at once when no activity is attached; the reload button can call it again later.
     */
    private void initUi() {
        if (activity == null) return;

        dp_46 = (int) GlobalHelper.convertDpToPixel(46, activity);
        dp_4 = (int) GlobalHelper.convertDpToPixel(4, activity);

        // The content height is cached per isShowAnswer mode. On a cache miss it is measured once
        // after layout: the listener removes itself first, and a 700 px fallback is used but never
        // cached.
        if(preferenceHelper.getHeightWebviewPractice(isShowAnswer) == 0){
            layout_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    heightWebview = layout_content.getHeight();
                    if (heightWebview <= 0) heightWebview = 700;
                    else preferenceHelper.setHeightWebviewPractice(heightWebview, isShowAnswer);
                }
            });
        }else{
            heightWebview = preferenceHelper.getHeightWebviewPractice(isShowAnswer);
        }

        htmlHelper = new HtmlHelper(activity, "sentence.html");

        layout_explain.setBackground(bg_button_green_10);
        webview_question.setBackgroundColor(0x00000000);
        webview_question.setVerticalScrollBarEnabled(false);
        webview_question.getSettings().setJavaScriptEnabled(true);
        webview_question.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview_question.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script calls the "JSInterface" bridge. Highlight clicks go to onHighlightClicked
        // (popup type 0), and plain selections open the popup as type 1, which hides the online
        // search icon.
        webview_question.addJavascriptInterface(new JavaScriptInterface(onHighlightClicked, (text, left, top, right, bottom) -> {
            String textSelect = text.trim();
            showPopupCopy(1, textSelect, left, top, right, bottom);
        }),"JSInterface");

        // getContentQues also resets and fills downloadList and countDownload, and it may call
        // grammarCallback, so it must run before setUpWebView reads the download count.
        title = getContentQues(question);

        databaseFile = new File(getContext().getFilesDir() + "/" + getContext().getString(R.string.theory_db_name));
        setUpWebView("", true);

        // explainList gets exactly one entry per part, in order, with the string "null" when the
        // part has no explanation; page selection and the explanation tabs rely on this index
        // match.
        explainList = new ArrayList<>();
        question.getCorrectAnswers();
        List<PracticeJSONObject.Content> contents = question.getContent();
        int size = contents.size();

        ViewPager2Adapter viewPager2Adapter = new ViewPager2Adapter(getChildFragmentManager());
        // hiraGetList is only created for this kind; elsewhere it stays null, and every later
        // reading check tests for null first.
        if(question.getKind().toLowerCase().equals("cách đọc kanji")) {
            hiraGetList = new ArrayList<>();
        }
        for (int i = 0; i < size; i++) {
            PracticeJSONObject.Content content = contents.get(i);
            if (content.getExplainAll() != null) explainList.add(getExplain(content.getExplainAll()));
            else explainList.add("null");
            List<String> answers = content.getAnswers();
            // A part without answers still gets its explainList entry but no answer page, so there
            // can be fewer pages than parts.
            if (answers == null || answers.isEmpty()) continue;
            // The answer count stops at the first blank answer after a non-blank one; the part's
            // answer page gets that many choices.
            int sizeAnswer = 0;
            boolean isSkip = false;
            for (String answer : answers) {
                int l = answer.trim().length();
                if (l > 0) isSkip = true;
                if (isSkip && l == 0) break;
                sizeAnswer++;
            }
            // The correct answer index from the JSON is 0-based and is passed here plus one; for
            // example, index 2 becomes choice 3.
            viewPager2Adapter.addPager(ChooseNewAnswerFragment.newInstance(content.getCorrectAnswer() + 1, 0,
                    chooseListener, isShowAnswer, null, sizeAnswer, 0));
            if (question.getKind().toLowerCase().equals("cách đọc kanji")) {
                String ques = content.getQuestion();
                // Takes the first underlined span and strips its tags; for example, "<u>X</u>を"
                // gives "X". That word is paired with the text of the correct answer, and an
                // out-of-range index or an empty answer adds nothing.
                if(ques != null && ques.contains("<u>") && ques.contains("</u>")) {
                    Pattern p = Pattern.compile("<u>.*?</u>");
                    Matcher m = p.matcher(ques);
                    if(m.find()) {
                        String rs = m.group();
                        if(!rs.isEmpty()) {
                            String ans = content.getCorrectAnswer() < answers.size() ? answers.get(content.getCorrectAnswer()) : "";
                            if(ans != null && !ans.isEmpty()) {
                                hiraGetList.add(new VerbObj(rs.replaceAll("<.*?>", ""), ans));
                            }
                        }
                    }
                }
            }
        }

        // For kinds that pass checkTypeExplain(kind, 4), the non-"null" explanations are joined
        // and analysed off the main thread. The highlighted result is turned into
        // vocabAnalysisList, which feeds the vocabulary tab if it arrives before that pager is
        // built.
        if (GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) && !explainList.isEmpty()) {
            StringBuilder ques = new StringBuilder();
            for (String s : explainList) {
                if (s.equals("null")) continue;
                ques.append(s);
            }

            new LoadQuestionHelper(result -> vocabAnalysisList = getVocabAnalysis(result)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ques.toString(), "");

            if (grammarCallback != null) {
                // Ruby readings go first, then all tags, and everything from the first "----" on
                // is dropped; for example, "abc----def" sends "abc" to the grammar callback.
                String questionToGrammar = ques.toString().replaceAll("<rt>.*?</rt>", "").replaceAll("<.*?>", "");
                if(questionToGrammar.contains("----"))
                    questionToGrammar = questionToGrammar.substring(0, questionToGrammar.indexOf("----"));
                grammarCallback.execute(currentQues, question.getId(), questionToGrammar);
            }
        }

        // The limit equals the part count, so every answer page stays alive and keeps its chosen
        // state while tabs are switched.
        view_pager.setOffscreenPageLimit(size);
        view_pager.setAdapter(viewPager2Adapter);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTabExplain = position;
                isExplain = explainList != null && explainList.size() > currentTabExplain && !explainList.get(currentTabExplain).equals("null") && (tabPos == 0 || isShowAnswer);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        view_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_answer));

        tab_answer.setupWithViewPager(view_pager);
        // Labels tabs 1..size. When parts without answers produced fewer tabs, getTabAt returns
        // null, requireNonNull throws, and the loop stops at the first missing tab.
        for (int i = 0; i < size; i++) {
            try {
                Objects.requireNonNull(tab_answer.getTabAt(i)).setText(String.format(question_number, (i + 1)));
            } catch (NullPointerException e) {
                e.printStackTrace();
                break;
            }
        }
        // Same rule as onPageSelected, applied to the first page: an explanation is available only
        // if the selected part has one and either tabPos is 0 or answers are shown.
        isExplain = explainList != null && explainList.size() > currentTabExplain && !explainList.get(currentTabExplain).equals("null") && (tabPos == 0 || isShowAnswer);

        // Scrolling down reports true; returning to the very top reports false. Upward scrolls
        // that do not reach 0 report nothing.
        if(scrollListener != null){
            layout_scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > oldScrollY) scrollListener.execute(true);
                if (scrollY == 0) scrollListener.execute(false);
            });
        }
    }

    /**
     * Entry point for text the host prepared for this question; empty or null input is ignored,
     * and anything else reruns setUpWebView as a non-initial load.
     */
    public void getData(String result) {
        if (result == null || result.isEmpty()) return;
        setUpWebView(result, false);
    }

    private void setUpWebView(String result, boolean isInit) {
        // The first callback loads the plain title into the WebView. The second stores the
        // highlighted HTML, derives vocabulary for kinds passing check 1, and then either renders
        // now or, while files are pending, asks the host to download each one and leaves rendering
        // to setDownloaded. Kinds passing check 5 send "1" as the second argument.
        new LoadQuestionHelper(() -> webview_question.loadDataWithBaseURL(null, htmlHelper.stringToTitle(title, "", size), "text/html", "utf-8", null), resultHighLight -> {
            this.resultHighLight = resultHighLight;
            if (GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 1)) vocabAnalysisList = getVocabAnalysis(this.resultHighLight);
                    if (countDownload == 0)
                        setTextQuestion();
                    else {
                        if (downloadList != null && !downloadList.isEmpty() && downloadFileListener != null) {
                            for (TitleExplain t : downloadList)
                                downloadFileListener.execute(currentQues, t.getContent(), t.getTitle(), question.getId());
                        }
                    }
                    }, phoneticCallback, currentQues, databaseFile.exists(), result, isInit, preferenceHelper.getLevelJLPT()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, title, GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 5) ? "1" : "");
    }

    private void setTextQuestion() {
        // Highlighted HTML is used only when the preference is on and tabPos is 0. It can still be
        // null before the helper answers, in which case nothing is loaded.
        if ((preferenceHelper.getCheckHighLight()) && tabPos == 0)
            titleQues = resultHighLight;
        else titleQues = title.replaceAll("_ ", "_").replace("\n", "<br/>").replaceAll("\\- ", "-")
                .replaceAll(" /", "/").replace("\n", "<br/>");
        if (titleQues != null) {
            webview_question.loadDataWithBaseURL(null, htmlHelper.stringToTitle(titleQues, "", size), "text/html", "utf-8", null);
        }
    }

    /**
     * Reloads the question and every built explanation page with a new font size; t must be the
     * list explainQuestionFragment was sized from, so the indices line up.
     */
    private void loadTitle(String title, List<TitleExplain> t, String color, String size) {
        if (title != null) {
            webview_question.loadDataWithBaseURL(null, htmlHelper.stringToTitle(title, "", size), "text/html", "utf-8", null);
        }
        if (t != null && !t.isEmpty() && explainQuestionFragment != null) {
            for (int i = 0; i < t.size(); i++) {
                if (explainQuestionFragment[i] != null) {
                    explainQuestionFragment[i].loadTitle(htmlHelper.stringToTitle(t.get(i).getContent(), color, size));
                }
            }
        }
    }

    /**
     * Returns the question HTML for the WebView and, on the side, builds plain text for grammar
     * analysis, the download queue and the audio bar state. It reads the bound views, so it must
     * run after binding.
     */
    private String getContentQues(PracticeJSONObject.Question q) {
        StringBuilder contentQuestion = new StringBuilder(), content = new StringBuilder();
        String correct_answer = "";
        downloadList = new ArrayList<>();
        countDownload = 0;
        if (isPaddingTop) contentQuestion.append("<br>");
        if (q.getGeneral() != null) {
            if (q.getGeneral().getTxtRead() != null && !q.getGeneral().getTxtRead().replaceAll("<.*?>", "").trim().isEmpty()) {
                contentQuestion.append("<div class=\"passages\">");
                contentQuestion.append(q.getGeneral().getTxtRead());
                contentQuestion.append("</div>");
                content.append(q.getGeneral().getTxtRead()).append("。");
            }
            if (q.getGeneral().getImage() != null && !q.getGeneral().getImage().isEmpty()) {
                String image = q.getGeneral().getImage().trim();
                // A URL starting with "http" is not loaded directly. The img points to
                // filesDir/images_mytest/<question id>_<converted name>, and the URL is queued so
                // the file exists there once setDownloaded has counted it.
                if (activity != null && image.indexOf("http") == 0) {
                    contentQuestion.append("<img style='width: 100%' src=\"file://").append(activity.getFilesDir()).append("/images_mytest/").append(q.getId()).append("_").append(GlobalHelper.convertName(image)).append("\"/>");
                    countDownload++;
                    downloadList.add(new TitleExplain("images_mytest", image));
                } else contentQuestion.append("<img style='width: 100%' src=\"").append(image).append("\"/>");
            }
            if (q.getGeneral().getAudio() != null && !q.getGeneral().getAudio().isEmpty()) {
                String audio = q.getGeneral().getAudio();
                // Remote audio is only queued; setDownloaded later shows the bar and prepares the
                // local copy. Local audio shows the bar at once and starts preparing here.
                if (activity != null && audio.indexOf("http") == 0) {
                    countDownload++;
                    downloadList.add(new TitleExplain("audio_mytest", audio));
                } else {
                    layout_audio.setVisibility(View.VISIBLE);
                    if (isPaddingTop) {
                        LayoutParams params = (LayoutParams) layout_audio.getLayoutParams();
                        params.setMargins(0, dp_4 * 15, 0, 0);
                        layout_audio.setLayoutParams(params);
                    }
                    urlAudio = audio;
                    playMp3(audio);
                }
                // The max of 100 is a placeholder; onPrepared replaces it with the duration in
                // milliseconds, and seekTo treats progress as milliseconds.
                seek_audio.setMax(100);
                seek_audio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && mediaPlayer != null) {
                            mediaPlayer.seekTo(progress);
                            updateTime();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            } else {
                layout_audio.setVisibility(View.GONE);
            }
        }

        if (q.getContent() != null && !q.getContent().isEmpty()) {
            List<PracticeJSONObject.Content> contents = q.getContent();
            int size = contents.size(), num = 0;
            for (PracticeJSONObject.Content c : contents) {
                contentQuestion.append("<div class='main_question'><div class='title_question'>");
                // Part numbers are printed only when the question has more than one part.
                if (size > 1) contentQuestion.append("<div class='number-question'>").append(++num).append("</div>");
                String ques = c.getQuestion() == null ? "" : c.getQuestion().replace("<p>", "").replace("</p>", "").replace("rgb(115, 135, 156)", "rgb(255, 255, 255)").replace("<p style=\"MARGIN: 0cm 0cm 0pt\" class=\"MsoNormal\">", "");
                if (ques.isEmpty()) ques = "";
                contentQuestion.append(ques).append("</div>");

                // The plain text gets each question and answer followed by "。", so grammar
                // analysis sees separate sentences.
                if (c.getQuestion() != null && !c.getQuestion().isEmpty())
                    content.append(c.getQuestion()).append("。");

                if (c.getImage() != null && !c.getImage().isEmpty()) {
                    String img = c.getImage();
                    if (activity != null && img.indexOf("http") == 0) {
                        contentQuestion.append("<img style='width: 90%' src=\"file://").append(activity.getFilesDir()).append("/images_mytest/").append(q.getId()).append("_").append(GlobalHelper.convertName(img)).append("\"/>");
                        countDownload++;
                        downloadList.add(new TitleExplain("images_mytest", img));
                    } else contentQuestion.append("<img style='width: 90%' src=\"").append(img).append("\"/>");
                }

                if (c.getAnswers() != null && !c.getAnswers().isEmpty()) {
                    List<String> answers = c.getAnswers();
                    int auto = 0;
                    // correct_answer is overwritten by every part, so the grammar fill-in below
                    // uses the last part's answer; an out-of-range index gives "".
                    correct_answer = c.getCorrectAnswer() < answers.size() ? answers.get(c.getCorrectAnswer()) : "";

                    boolean isSkip = false;
                    // Uses the same stop-at-first-blank rule as initUi, so the numbered choices
                    // match the count on the answer page.
                    for (String a : answers) {
                        a = a.trim();
                        int l = a.length();
                        if (l > 0) isSkip = true;
                        if (isSkip && l == 0) break;
                        // Unwrap an answer enclosed in a single <p> or <div> tag
                        if (l > 4 + 3 && a.startsWith("<p>") && a.substring(l - 4).equals("</p>"))
                            a = a.substring(3, l - 4);
                        else if (l > 5 + 6 && a.startsWith("<div>") && a.substring(l - 6).equals("</div>"))
                            a = a.substring(5, l - 6);
                        // The pattern removes both opening and closing strike tags before the
                        // choice is numbered.
                        contentQuestion.append("<p class='questionMulti'>").append(++auto).append(". ").append(a.replaceAll("<.?strike>", "")).append("</p>");
                        content.append(a).append("。");
                    }
                }
                contentQuestion.append("</div>");
            }
        }

        String kind = q.getKind().toLowerCase();
        if (grammarCallback != null && GlobalHelper.checkTypeExplain(kind, 2)) {
            // Tags, ruby and &nbsp; are removed, and doubled sentence stops are collapsed.
            String questionToGrammar = content.toString().replaceAll("<rt>.*?</rt>", "").replaceAll("<.*?>", "").replaceAll("&nbsp;", "").replace("。。","。");
            // "__+__" matches a run of four or more underscores; the first such blank is filled
            // with the correct answer, so "A ____ B" with answer "X" becomes "A X B".
            if(kind.equals("lựa chọn ngữ pháp") && correct_answer != null && !correct_answer.isEmpty()) {
                questionToGrammar = questionToGrammar.replaceFirst("__+__",correct_answer);
            }
            grammarCallback.execute(currentQues, q.getId(), questionToGrammar);
        }
        return contentQuestion.toString();
    }

    @OnClick({R.id.view_choosing, R.id.btn_cancel_explain, R.id.btn_expand_explain, R.id.btn_play_audio, R.id.btn_ahead, R.id.btn_skip, R.id.layout_content, R.id.btn_copy_quick_search, R.id.btn_close_quick_search, R.id.btn_speak_quick_search, R.id.quick_search, R.id.btn_reload})
    void action(View v) {
        if (v.getId() != R.id.btn_speak_quick_search) hidePopupWord();
        switch (v.getId()) {
            case R.id.btn_skip:
                AnimationHelper.ScaleAnimation(v, this::skipNextAudio, 0.96f);
                break;
            case R.id.btn_play_audio:
                AnimationHelper.ScaleAnimation(v, this::playPauseAudio, 0.96f);
                break;
            case R.id.btn_expand_explain:
                AnimationHelper.ScaleAnimation(v, () -> {
                    showExplain(isExpand ? 1 : 2);
                }, 0.96f);
                break;
            case R.id.btn_ahead:
                AnimationHelper.ScaleAnimation(v, this::skipBackAudio, 0.96f);
                break;
            case R.id.btn_close_quick_search:
                quick_search.setVisibility(View.GONE);
                break;
            case R.id.btn_speak_quick_search:
                // With a network connection the word is spoken by SpeakTextHelper; offline it is
                // handed to the host callback, and nothing happens if that callback is null.
                if(NetworkHelper.isNetWork(activity)) AnimationHelper.ScaleAnimation(v, () -> SpeakTextHelper.SpeakText(activity, textSelection), 0.96f);
                else if(speakTextOffline != null) AnimationHelper.ScaleAnimation(v, () -> {
                    speakTextOffline.execute(textSelection);
                }, 0.96f);
                break;
            case R.id.btn_copy_quick_search:
                copyToClipboard();
                break;
            case R.id.btn_cancel_explain:
                AnimationHelper.ScaleAnimation(v, () -> {
                    isShowExplain = false;
                    showExplain(0);
                }, 0.96f);
                break;
            // Reload hides the error and runs initUi again, which rebuilds the content and queues
            // the downloads afresh.
            case R.id.btn_reload:
                tv_error.setVisibility(View.GONE);
                btn_reload.setVisibility(View.GONE);
                initUi();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when no word is selected or no activity is attached.
     */
    private void copyToClipboard() {
        if (!textSelection.isEmpty() && activity != null) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied text", textSelection);
            if (clipboard == null) return;
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, getString(R.string.copied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the panel; isOpen keeps the new state for this call. The first call builds
     * titleExplainList and the pager. Later calls only refresh the grammar tab when opening.
     */
    public void showExplainQuestion() {
        if (explainList == null || explainList.isEmpty()) return;
        boolean isOpen = isShowExplain = !isShowExplain;
        // While the height is unknown, all work waits for the next layout pass; the listener
        // removes itself and reads isShowExplain when it fires.
        if (heightWebview == 0) {
            layout_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    heightWebview = layout_content.getHeight();
                    if (heightWebview <= 0) heightWebview = 700;
                    if (checkChangeExplain) {
                        checkChangeExplain = false;
                        titleExplainList = new ArrayList<>();
                        // One entry per part: titled with the part number when there are several,
                        // otherwise subtitle or explain depending on check 4. "null" entries are
                        // kept here and skipped when pages are built.
                        for (int i = 0; i < explainList.size(); i++)
                            titleExplainList.add(new TitleExplain(explainList.size() > 1 ? String.format(question_number, (i + 1)) : (GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ? subtitle : explain), explainList.get(i)));
                        if (question.getGeneral() != null) {
                            // The passage translation matching the resource language is added as
                            // one more tab, and any other language uses the English text. It is
                            // added only if something remains after tags are stripped.
                            switch (language) {
                                case "vi": case "fr": case "ru": case "zh-CN": case "zh-TW": case "es":
                                    String strTrans = "";
                                    switch (language) {
                                        case "zh-CN":
                                            strTrans = question.getGeneral().getTextReadCn();
                                            break;
                                        case "vi":
                                            strTrans = question.getGeneral().getTextReadVn();
                                            break;
                                        case "zh-TW":
                                            strTrans = question.getGeneral().getTextReadTw();
                                            break;
                                        case "es":
                                            strTrans = question.getGeneral().getTextReadEs();
                                            break;
                                        case "ru":
                                            strTrans = question.getGeneral().getTextReadRu();
                                            break;
                                        case "fr":
                                            strTrans = question.getGeneral().getTextReadFr();
                                            break;
                                    }

                                    if (strTrans != null && !strTrans.replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ? translation : paragraph, strTrans));
                                    break;
                                default:
                                    if (question.getGeneral().getTextReadEn() != null && !question.getGeneral().getTextReadEn().replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ? translation : paragraph, question.getGeneral().getTextReadEn()));
                                    break;
                            }
                        }
                        setupViewPagerExplain();
                    } else if (isShowExplain && grammarQuestionFragment != null) {
                        grammarQuestionFragment.updateGrammars();
                    }
                    showExplain(isShowExplain ? 1 : 0);
                }
            });
        } else {
            // Same list building as in the layout listener above; a change to one branch must be
            // made in the other.
            if (checkChangeExplain) {
                checkChangeExplain = false;
                titleExplainList = new ArrayList<>();
                for (int i = 0; i < explainList.size(); i++)
                    titleExplainList.add(new TitleExplain(explainList.size() > 1 ? String.format(question_number, (i + 1)) : (GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ? subtitle : explain), explainList.get(i)));
                if (question.getGeneral() != null) {
                    switch (language) {
                        case "vi": case "fr": case "ru": case "zh-CN": case "zh-TW": case "es":
                            String strTrans = "";
                            switch (language) {
                                case "zh-CN":
                                    strTrans = question.getGeneral().getTextReadCn();
                                    break;
                                case "vi":
                                    strTrans = question.getGeneral().getTextReadVn();
                                    break;
                                case "zh-TW":
                                    strTrans = question.getGeneral().getTextReadTw();
                                    break;
                                case "es":
                                    strTrans = question.getGeneral().getTextReadEs();
                                    break;
                                case "ru":
                                    strTrans = question.getGeneral().getTextReadRu();
                                    break;
                                case "fr":
                                    strTrans = question.getGeneral().getTextReadFr();
                                    break;
                            }
                            if (strTrans != null && !strTrans.replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ? translation : paragraph, strTrans));
                            break;
                        default:
                            if (question.getGeneral().getTextReadEn() != null && !question.getGeneral().getTextReadEn().replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ? translation : paragraph, question.getGeneral().getTextReadEn()));
                            break;
                    }
                }
                setupViewPagerExplain();
            } else if (isOpen && grammarQuestionFragment != null) {
                grammarQuestionFragment.updateGrammars();
            }
            showExplain(isOpen ? 1 : 0);
        }
    }

    /**
     * Creates the tab bar, its underline and the pager in code inside rl_explain. It runs once per
     * fragment because checkChangeExplain gates the only caller.
     */
    private void setupViewPagerExplain() {
        if(activity == null) return;
        RelativeLayout topBar = new RelativeLayout(activity);
        topBar.setId(R.id.rl_layout);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp_4 * 10);
        layoutParams.setMargins(dp_4 * 3, 0, dp_4 * 2, 0);
        layoutParams.addRule(RelativeLayout.LEFT_OF, btn_expand_explain.getId());
        topBar.setPadding(0, dp_4 * 2, 0, 0);
        topBar.setLayoutParams(layoutParams);
        rl_explain.addView(topBar);

        TabLayout tabLayout = new TabLayout(activity);
        tabLayout.setId(R.id.tab_layout);
        tabLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorGray_2), getResources().getColor(R.color.colorWhite));
        tabLayout.setTabRippleColor(null);

        View line = new View(activity);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) GlobalHelper.convertDpToPixel(1, activity));
        layoutParams1.addRule(RelativeLayout.ALIGN_LEFT, tabLayout.getId());
        layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, tabLayout.getId());
        layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, tabLayout.getId());
        line.setLayoutParams(layoutParams1);
        line.setBackgroundColor(getResources().getColor(R.color.colorGray_2));

        topBar.addView(line);
        topBar.addView(tabLayout);

        ViewPager viewPager = new ViewPager(activity);
        viewPager.setId(R.id.view_pager);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.BELOW, topBar.getId());
        viewPager.setLayoutParams(layoutParams2);

        rl_explain.addView(viewPager);

        List<Fragment> fragment_list = new ArrayList<>();
        List<String> title_list = new ArrayList<>();
        explainQuestionFragment = new ExpainQuestionFragment[titleExplainList.size()];

        for (int i = 0; i < titleExplainList.size(); i++) {
            String content = titleExplainList.get(i).getContent();
            // Parts without an explanation get no page, so pager positions can differ from
            // titleExplainList indices, while the array keeps the list indices.
            if (content.equals("null")) continue;
            explainQuestionFragment[i] = ExpainQuestionFragment.newInstance(htmlHelper.stringToTitle(content, explainColor, size), json_question);
            fragment_list.add(explainQuestionFragment[i]);
            title_list.add(titleExplainList.get(i).getTitle());
        }
        // The vocabulary tab appears only if the analysis finished before this point; a grammar
        // result that arrives later is appended by setGrammarAnalyzer instead.
        if (vocabAnalysisList != null && !vocabAnalysisList.isEmpty()) { // Check for vocabulary analysis
            vocabQuestionFragment = VocabQuestionFragment.newInstance(new Gson().toJson(vocabAnalysisList), detailWordListener, speakerListener, clickDetailListener);
            fragment_list.add(vocabQuestionFragment);
            title_list.add(vocabulary_2);
        }
        if (analyzerGrammarJSON != null) { // Check for grammar analysis
            grammarQuestionFragment = GrammarQuestionFragment.newInstance(analyzerGrammarJSON);
            fragment_list.add(grammarQuestionFragment);
            title_list.add(grammar_2);
        }


        explainPagerAdapter = new ExplainPagerAdapter(getChildFragmentManager(), fragment_list, title_list);
        viewPager.setAdapter(explainPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * With isForced true the panel is left as it is, but playing audio is still paused and the
     * popup hidden.
     */
    public void hideExplain(boolean isForced) {
        if (isShowExplain && !isForced) {
            isShowExplain = false;
            showExplain(0);
        }
        if (isPlayAudio) playPauseAudio();
        hidePopupWord();
    }

    /**
     * If preparation has not finished, the flag makes onPrepared start playback. If the player was
     * released by clearAudio, it is prepared again with the flag set. Otherwise the prepared,
     * paused player is started.
     */
    public void autoPlayAudio() {
        if (!isPlayAudio) {
            if (isPrepareAudio) {
                if (mediaPlayer == null) {
                    if (urlAudio != null && !urlAudio.isEmpty()) {
                        isAutoPlayAudio = true;
                        playMp3(urlAudio);
                    }
                } else playPauseAudio();
            } else isAutoPlayAudio = true;
        }
    }

    /**
     * Releases the player but leaves isPrepareAudio set, which is how autoPlayAudio knows to
     * prepare the audio again.
     */
    public void clearAudio() {
        if (mediaPlayer != null) {
            resetAudioMP();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * vi, es, ru and fr fall back to English. zh-CN and zh-TW first try the manual text, then the
     * Auto variant, then English. The "null" sentinel is returned when all are missing or empty.
     */
    private String getExplain(PracticeJSONObject.ExplainAll e) {
        String explain;
        switch (language) {
            case "vi":
                explain = e.getVn();
                if (explain == null || explain.isEmpty()) {
                    explain = e.getEn();
                    if (explain == null || explain.isEmpty()) return "null";
                }
                break;
            case "zh-CN":
                explain = e.getCn();
                if (explain == null || explain.isEmpty()) {
                    if ((explain = e.getCnAuto()) == null || explain.isEmpty()) {
                        explain = e.getEn();
                        if (explain == null || explain.isEmpty()) return "null";
                    }
                }
                break;
            case "zh-TW":
                explain = e.getTw();
                if (explain == null || explain.isEmpty()) {
                    if ((explain = e.getTwAuto()) == null || explain.isEmpty()) {
                        explain = e.getEn();
                        if (explain == null || explain.isEmpty()) return "null";
                    }
                }
                break;
            case "es":
                explain = e.getEs();
                if (explain == null || explain.isEmpty()) {
                    explain = e.getEn();
                    if (explain == null || explain.isEmpty()) return "null";
                }
                break;
            case "ru":
                explain = e.getRu();
                if (explain == null || explain.isEmpty()) {
                    explain = e.getEn();
                    if (explain == null || explain.isEmpty()) return "null";
                }
                break;
            case "fr":
                explain = e.getFr();
                if (explain == null || explain.isEmpty()) {
                    explain = e.getEn();
                    if (explain == null || explain.isEmpty()) return "null";
                }
                break;
            default:
                explain = e.getEn();
                if (explain == null || explain.isEmpty()) return "null";
                break;
        }
        return explain;
    }

    public void showExplainQuestionSave() {
        showExplain(1);
    }

    /**
     * Type 0 closes, 1 opens to half height, and 2 expands to full height. Full height is
     * heightWebview minus 46dp for a visible audio bar and minus 60dp for top padding; for
     * example, 1000 px at density 2 with both gives 1000-92-120 = 788 px.
     */
    private void showExplain(int type) {
        hidePopupWord();
        if (type == 0) {
            // Closing starts from the full height when expanded, otherwise from half, and rotates
            // the expand button back if needed.
            GlobalHelper.slideView(layout_explain, isExpand ? (heightWebview - (layout_audio.getVisibility() == View.VISIBLE ? dp_46 : 0) - (isPaddingTop ? dp_4 * 15 : 0)) : (heightWebview / 2), 0, isExpand ? 400 : 300);
            if (isExpand) btn_expand_explain.startAnimation(GlobalHelper.animate(activity, true));
            isExpand = false;
        } else if (type == 1) {
            GlobalHelper.slideView(layout_explain, isExpand ? (heightWebview - (layout_audio.getVisibility() == View.VISIBLE ? dp_46 : 0) - (isPaddingTop ? dp_4 * 15 : 0)) : 0, heightWebview / 2, isExpand ? 200 : 400);
            layout_explain.setBackground(bg_button_green_10);
            if (isExpand) btn_expand_explain.startAnimation(GlobalHelper.animate(activity, true));
            isExpand = false;
        } else if (type == 2) {
            btn_expand_explain.startAnimation(GlobalHelper.animate(activity, false));
            GlobalHelper.slideView(layout_explain, heightWebview / 2, heightWebview - (layout_audio.getVisibility() == View.VISIBLE ? dp_46 : 0) - (isPaddingTop ? dp_4 * 15 : 0), 200);
            layout_explain.setBackgroundColor(colorGreen_5);
            isExpand = true;
        }
    }

    public void updateTextQuestion() {
        if (title != null) setTextQuestion();
    }

    /**
     * Applies the new size now and sets isLoadTitle, so every later onResume reloads with the
     * stored title size.
     */
    public void updateSize(String newTitleSize) {
        size = newTitleSize;
        isLoadTitle = true;
        loadTitle(titleQues, titleExplainList, explainColor, newTitleSize);
    }

    private void skipNextAudio() {
        if (mediaPlayer == null) return;
        // Jumps 5 s ahead, clamped to the end; with a 60000 ms clip at 57000 ms, 57000 > 55000, so
        // it seeks to 60000.
        int position = (mediaPlayer.getCurrentPosition() <= (mediaPlayer.getDuration() - 5000)) ? (mediaPlayer.getCurrentPosition() + 5000) : (mediaPlayer.getDuration());
        mediaPlayer.seekTo(position);
        seek_audio.setProgress(position);
        updateTime();
    }

    private void skipBackAudio() {
        if (mediaPlayer == null) return;
        // Jumps 5 s back, clamped to 0; at 3000 ms it seeks to 0.
        int position = (mediaPlayer.getCurrentPosition() >= 5000) ? (mediaPlayer.getCurrentPosition() - 5000) : 0;
        mediaPlayer.seekTo(position);
        seek_audio.setProgress(position);
        updateTime();
    }

    /**
     * Reuses one player, which must be reset before a new data source. Preparing is asynchronous
     * and ends in onPrepared; if setDataSource throws, the error is only printed and no prepared
     * callback follows.
     */
    private void playMp3(String urlFile) {
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(urlFile);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting also schedules onEverySecond, which keeps the seek bar moving while audio plays.
     */
    private void playPauseAudio() {
        if (mediaPlayer == null) return;
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            btn_play_audio.setImageDrawable(ic_pause);
            seek_audio.postDelayed(onEverySecond, 1000);
            isPlayAudio = true;
        } else {
            mediaPlayer.pause();
            btn_play_audio.setImageDrawable(ic_play);
            isPlayAudio = false;
        }
    }

    /**
     * Uses h:mm:ss only when the clip lasts an hour or more; for example, position 3723000 ms then
     * shows "1:02:03", otherwise minutes and seconds as "mm:ss". Each update also reports
     * currentQues to the playback listener.
     */
    private void updateTime() {
        if (mediaPlayer != null && seek_audio != null && seek_audio.getProgress() <= seek_audio.getMax() && seek_audio.getProgress() >= 0) {
            int position = mediaPlayer.getCurrentPosition();
            long durationHours = mediaPlayer.getDuration() / 3600000 % 24;
            long seconds = position / 1000 % 60;
            long minutes = position / (60 * 1000) % 60;
            long hours = position / (3600 * 1000) % 24;
            if (durationHours == 0)
                tv_current.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
            else
                tv_current.setText(String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds));
            if(audioPlaybackListener != null) audioPlaybackListener.onItemClick(currentQues);
        }
    }

    /**
     * Moves the seek bar to the current position and reschedules itself only while playing, so a
     * pause ends the loop after one more tick.
     */
    private final Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seek_audio == null || mediaPlayer == null || activity == null || activity.isFinishing())
                return;

            seek_audio.setProgress(mediaPlayer.getCurrentPosition());

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                seek_audio.postDelayed(this, 1000);
                updateTime();
            }
        }
    };

    /**
     * Resets the UI and prepares the same audio again so it can be replayed; for tabPos 1 or 10,
     * onPrepared then starts it again at once.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        resetAudioMP();
        playMp3(urlAudio);
    }

    /**
     * Calls the player directly, so it may run only while mediaPlayer is non-null; both callers
     * ensure that.
     */
    private void resetAudioMP() {
        seek_audio.setProgress(0);
        tv_current.setText("00:00");
        mediaPlayer.reset();
        btn_play_audio.setImageResource(R.drawable.ic_play_filled);
        isPlayAudio = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer.isPlaying()) return;
        // The duration label shows only minutes and seconds; minutes wrap at 60, so a 61-minute
        // clip shows "1:00".
        long duration = mp.getDuration();
        long seconds = duration / 1000 % 60;
        long minutes = duration / (60 * 1000) % 60;
        tv_duration.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
        seek_audio.setMax((int) duration);
        seek_audio.setProgress(0);
        btn_play_audio.setImageDrawable(ic_play);
        tv_current.setText("00:00");
        // Tabs 1 and 10 always start playing. Elsewhere playback starts only on an auto-play
        // request outside the tutorial, and only this branch marks the audio prepared.
        if (tabPos == 1 || tabPos == 10) playPauseAudio();
        else {
            if (isAutoPlayAudio && !isDoingTutorial) playPauseAudio();
            isPrepareAudio = true;
        }
    }

    /**
     * Highlight clicks with blank text are ignored here, whereas a blank plain selection reaches
     * showPopupCopy and hides the popup.
     */
    private final TextSelectCallback onHighlightClicked = (textSelect, left, top, right, bottom) -> {
        textSelect = textSelect.trim();
        if (textSelect.isEmpty()) return;
        showPopupCopy(0, textSelect, left, top, right, bottom);
    };

    /**
     * Stops and releases the player, cancels the pending seek-bar tick and any running word
     * search.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (seek_audio != null) seek_audio.removeCallbacks(onEverySecond);
        if (searchHelper != null) searchHelper.cancel(true);
        super.onDestroy();
    }

    private void showPopupCopy(int type, String word, String left, String top, String right, String bottom) {
        if (activity == null) return;
        // WebView bridge calls arrive off the main thread, so all view work is posted to the UI
        // thread; a repeat of the word already shown is ignored.
        activity.runOnUiThread(() -> {
            if (word.isEmpty()) {
                quick_search.setVisibility(View.GONE);
                return;
            }
            if (textSelection.equals(word) && quick_search.getVisibility() == View.VISIBLE)
                return;

            textSelection = word;

            LayoutParams layoutParams = (LayoutParams) quick_search.getLayoutParams();
            // bottom is the selection's lower edge reported by the page. 12 is added, the sum is
            // scaled by 1.04, rounded and multiplied by density; for example, "100" at density 2
            // gives round(116.48) = 116, then 232 px.
            float marginTopTemp = 12 + Float.parseFloat(bottom);
            int marginTop = (int) (Math.round(marginTopTemp * 1.04f) * getResources().getDisplayMetrics().density);
            layoutParams.setMargins(0, marginTop, 0, 0);
            quick_search.setLayoutParams(layoutParams);
            quick_search.requestLayout();
            quick_search.setVisibility(View.VISIBLE);

            if (searchHelper != null && !searchHelper.isCancelled()) searchHelper.cancel(true);
            tv_word_quick_search.setText(word);
            tv_mean_quick_search.setVisibility(View.GONE);
            view_search_quick_search.setVisibility(type != 1 && NetworkHelper.isNetWork(activity) ? View.VISIBLE : View.GONE);

            WordJSONObject data;
            // Lookup order: cached entry for the current language, then an online search, then,
            // offline, the theory database for premium users through the host; otherwise the
            // no_theory_db message is shown.
            if (WordJSONDB.checkExistDataWord(word.trim(), LocaleManager.getLanguagePref(getContext()))) {
                pb_quick_search.setVisibility(View.GONE);
                try {
                    data = new Gson().fromJson(WordJSONDB.loadDataWord(word, LocaleManager.getLanguagePref(getContext())), WordJSONObject.class);
                } catch (JsonSyntaxException e) {
                    data = null;
                }
                if(data != null && data.getData() != null && !data.getData().isEmpty()) {
                    btn_speak_quick_search.setVisibility(View.VISIBLE);
                    // For "cách đọc kanji", the question's reading overwrites the phonetic of the
                    // matching entry. change 1 means it differed and the cache is rewritten; 2
                    // means it already matched.
                    if(question.getKind().toLowerCase().equals("cách đọc kanji") && hiraGetList != null) {
                        int change = 0;
                        for(VerbObj v : hiraGetList) {
                            if(!v.getWord().equals(textSelection)) continue;
                            for(WordJSONObject.Datum d : data.getData()) {
                                if(d.isMatches()) {
                                    if(d.getWord().trim().equals(textSelection)) {
                                        if(!v.getName().equals(d.getPhonetic())) {
                                            change = 1;
                                            d.setPhonetic(v.getName());
                                        } else change = 2;
                                        break;
                                    }
                                }
                            }

                            if(change == 0) continue;
                            if(change == 1) {
                                WordJSONDB.updateDataWord(textSelection, new Gson().toJson(data), LocaleManager.getLanguagePref(getContext()));
                            }
                            break;
                        }
                    }
                    setPopup(data.getData());
                } else {
                    quick_search.setVisibility(View.GONE);
                }
            } else if(NetworkHelper.isNetWork(activity)) {
                pb_quick_search.setVisibility(View.VISIBLE);
                // Any earlier search was cancelled above; this one returns up to the third
                // argument's limit through onPostExecuteQS.
                searchHelper = new SearchHelper<>(null, activity, WordJSONObject.class);
                searchHelper.setWordCallback(onPostExecuteQS);
                searchHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "word", word, "5");
            } else {
                if(preferenceHelper.isPremium()) {
                    if(new File(activity.getFilesDir() + "/" +  getString(R.string.theory_db_name)).exists()) {
                        if(theoryWordListener != null) theoryWordListener.execute(textSelection, currentQues, false);
                    } else {
                        btn_speak_quick_search.setVisibility(View.GONE);
                        tv_word_quick_search.setText(no_theory_db);
                        tv_word_quick_search.setTextSize(15);
                    }
                } else {
                    btn_speak_quick_search.setVisibility(View.GONE);
                    tv_word_quick_search.setText(no_theory_db);
                    tv_word_quick_search.setTextSize(15);
                }
            }
        });
    }

    /**
     * Runs when the online search ends: applies the same reading override as the cached path,
     * caches the result under textSelection for the current language, then fills the popup.
     */
    private final WordCallback onPostExecuteQS = new WordCallback() {
        @Override
        public void execute(WordJSONObject result) {
            pb_quick_search.setVisibility(View.GONE);
            if (result == null) return;
            List<WordJSONObject.Datum> data = result.getData();
            if (data == null || data.isEmpty()) return;
            // Apply the reading known from the question to the matching entry
            if(question.getKind().toLowerCase().equals("cách đọc kanji") && hiraGetList != null) {
                boolean change = false;
                for(VerbObj v : hiraGetList) {
                    if(!v.getWord().equals(textSelection)) continue;
                    for(WordJSONObject.Datum d : data) {
                        if(d.isMatches()) {
                            if(d.getWord().trim().equals(textSelection)) {
                                d.setPhonetic(v.getName());
                                change = true;
                                break;
                            }
                        }
                    }
                    if(change) break;
                }
            }
            WordJSONDB.saveDataWord(new WordJSONItem(textSelection, new Gson().toJson(result)),LocaleManager.getLanguagePref(getContext()));
            setPopup(data);
        }
    };

    /**
     * Joins the meanings of all matching entries, separated by blank lines. The reading comes from
     * the first matching entry whose word equals the selection and is shown in 「」 after
     * StringHelper.convertKanjiToHira.
     */
    private void setPopup(List<WordJSONObject.Datum> data) {
        StringBuilder means = new StringBuilder();
        String phonetic = "";
        for (WordJSONObject.Datum d : data) {
            if (d.isMatches()) {
                if (means.length() != 0) means.append("<br><br>");
                means.append(convertMeansWord(d.getMeans()));
                if(phonetic.isEmpty()) {
                    if(d.getWord().trim().equals(textSelection)) {
                        if(d.getPhonetic() != null && !d.getPhonetic().isEmpty()) phonetic = "「" + StringHelper.convertKanjiToHira(textSelection, d.getPhonetic()) + "」";
                    }
                }
            }
        }

        // For the Vietnamese language preference, MiniKanjiHelper's text for the word is appended
        // after the reading when it is not empty.
        if (LocaleManager.getLanguagePref(getContext()).equals("vi")) {
            String miniKanji = MiniKanjiHelper.getMiniKanji(textSelection);
            if (!miniKanji.equals("")) {
                phonetic = phonetic + miniKanji;
            }
        }

        String textSelectionFormat = getString(R.string.word_qs_style, "#3258A3", textSelection, "#525252", phonetic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_word_quick_search.setText(Html.fromHtml(textSelectionFormat, Html.FROM_HTML_MODE_COMPACT));
            tv_mean_quick_search.setText(Html.fromHtml(means.toString(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_word_quick_search.setText(Html.fromHtml(textSelectionFormat));
            tv_mean_quick_search.setText(Html.fromHtml(means.toString()));
        }
        tv_mean_quick_search.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when my_vocab.json parses as a list of strings that contains the trimmed
     * word; missing, empty or malformed data gives false.
     */
    private boolean checkWordExist(String word) {
        if (activity == null) return false;
        String json = GlobalHelper.readData(activity, "my_vocab.json");
        if (json.isEmpty()) return false;
        Type token = new TypeToken<ArrayList<String>>() {
        }.getType();
        List<String> exists = null;
        try {
            exists = new Gson().fromJson(json, token);
        } catch (JsonSyntaxException e) {
        }
        if (exists == null) return false;
        return exists.contains(word.trim());
    }

    /**
     * A kind header is written only when the kind changes. For kinds n, n, v with meanings m1, m2,
     * m3 the output is: header n, m1, m2, a blank line, header v, m3; comma-separated kinds are
     * each mapped through KindMapHelper.
     */
    private String convertMeansWord(ArrayList<WordJSONObject.Mean> means) {
        StringBuilder m = new StringBuilder();
        String kindTemp = "";
        for (WordJSONObject.Mean mean : means) {
            if (mean.getKind() != null && !mean.getKind().isEmpty() && !kindTemp.equals(mean.getKind())) {
                String[] kinds = mean.getKind().split(",");
                StringBuilder kind = new StringBuilder();
                for (String s : kinds)
                    kind.append(kind.length() == 0 ? KindMapHelper.getKind(s.trim(), activity) : (", " + KindMapHelper.getKind(s.trim(), activity)));
                m.append(String.format("<font color = '%s'>%s</font>", "#A32B2E", (m.length() == 0 ? "☆ " : "<br><br>☆ ") + kind.toString()));
                kindTemp = mean.getKind();
            }
            m.append(String.format("<font color = '%s'>%s</font>", "#3258A3", (m.length() == 0 ? " ◆ " : "<br> ◆ ") + mean.getMean()));
        }
        return m.toString();
    }

    private void hidePopupWord() {
        if (quick_search != null && quick_search.getVisibility() == View.VISIBLE)
            quick_search.setVisibility(View.GONE);
    }

    /**
     * Each <a>…</a> in the highlighted HTML yields one word, without its tags. Repeats are skipped
     * through "(word)" markers in seenWords. Cached details are attached when present, otherwise
     * the entry carries null.
     */
    private List<WordReviewObject> getVocabAnalysis(String result) {
        List<WordReviewObject> vocabs = new ArrayList<>();

        StringBuilder seenWords = new StringBuilder();
        Pattern pattern = Pattern.compile("<a.*?</a>");
        Matcher matcher = pattern.matcher(result);
        while (matcher.find()) {
            String word = matcher.group().replaceAll("<.*?>", "");
            if (seenWords.toString().contains("(" + word + ")")) continue;
            seenWords.append("(").append(word).append(")");

            WordJSONObject searchResult = null;
            if(WordJSONDB.checkExistDataWord(word, LocaleManager.getLanguagePref(getContext()))) {
                try {
                    searchResult = new Gson().fromJson(WordJSONDB.loadDataWord(word, LocaleManager.getLanguagePref(getContext())), WordJSONObject.class);
                } catch (JsonSyntaxException e) {
                }
            }
            vocabs.add(new WordReviewObject(currentQues, word, searchResult));
        }
        return vocabs;
    }

    /**
     * Only acts once the vocabulary tab exists. For "cách đọc kanji", the first matching entry
     * takes the question's reading, and the cache is rewritten only when it changed.
     */
    public void setDetailVocabs(String word, WordJSONObject data) {
        if (vocabQuestionFragment != null) {
            if(question.getKind().toLowerCase().equals("cách đọc kanji") && hiraGetList != null) {
                int change = 0;
                for(VerbObj v : hiraGetList) {
                    if(!v.getWord().equals(word)) continue;
                    for(WordJSONObject.Datum d : data.getData()) {
                        if(d == null || !d.isMatches()) continue;
                        if(d.getPhonetic() != null && v.getName() != null && !d.getPhonetic().equals(v.getName())) {
                            change = 1;
                            d.setPhonetic(v.getName());
                        } else change = 2;
                        break;
                    }
                    if(change != 0) {
                        if(change == 1) {
                            WordJSONDB.updateDataWord(word, new Gson().toJson(data), LocaleManager.getLanguagePref(getContext()));
                        }
                        break;
                    }
                }
            }

            vocabQuestionFragment.setDetailVocabs(word, data);
        }
    }

    /**
     * A result is kept only if at least one grammar entry is non-null. It is stored for a pager
     * built later, or appended as a new tab when the pager already exists.
     */
    public void setGrammarAnalyzer(String result) {
        GrammarJSONObject grammars = null;
        try {
            grammars = new Gson().fromJson(result, GrammarJSONObject.class);
        } catch (JsonSyntaxException e) {
        }
        if (grammars != null && grammars.getGrammars() != null && !grammars.getGrammars().isEmpty()) {
            boolean hasGrammar = false;
            // Only accept the result if it holds at least one grammar entry
            for (List<GrammarJSONObject.Grammar> grammarRow : grammars.getGrammars()) {
                for (GrammarJSONObject.Grammar grammar : grammarRow) {
                    if (grammar != null) {
                        hasGrammar = true;
                        break;
                    }
                }
                if (hasGrammar) break;
            }
            if (!hasGrammar) return;
            analyzerGrammarJSON = result;
            if (explainPagerAdapter != null) {
                grammarQuestionFragment = GrammarQuestionFragment.newInstance(result);
                explainPagerAdapter.addNewFragments(grammarQuestionFragment, grammar_2);
            }
        }
    }

    /**
     * Called once per finished download. A URL containing mp3, wav or m4a sets urlAudio to the
     * local copy, named like the images. When the count reaches 0, the question is rendered and
     * the audio is shown and prepared.
     */
    public void setDownloaded(String url) {
        countDownload--;
        if ((url.contains("mp3") || url.contains("wav") || url.contains("m4a")) && activity != null) {
            urlAudio = activity.getFilesDir() + "/audio_mytest/" + question.getId() + "_" + GlobalHelper.convertName(url);
        }
        if (countDownload == 0) {
            setTextQuestion();
            pb_loading.setVisibility(View.GONE);
            if (urlAudio != null) {
                layout_audio.setVisibility(View.VISIBLE);
                if (isPaddingTop) {
                    LayoutParams params = (LayoutParams) layout_audio.getLayoutParams();
                    params.setMargins(0, dp_4 * 15, 0, 0);
                    layout_audio.setLayoutParams(params);
                }
                playMp3(urlAudio);
            }
        }
    }

    /**
     * The message depends on current connectivity, and the reload button reruns initUi.
     */
    public void setDownloadError() {
        pb_loading.setVisibility(View.GONE);
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText(NetworkHelper.isNetWork(activity) ? loadingError : no_connection);
        btn_reload.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity is the guard many methods check; it is null before attach and after detach.
        if (context instanceof Activity) activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * After updateSize, every resume reloads the question and explanation pages with the stored
     * title size.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLoadTitle)
            loadTitle(titleQues, titleExplainList, explainColor, preferenceHelper.getTitleSize());
    }

    private void setListener(AnswerChooseListener callback,
                             BooleanCallback listener,
                             WordReviewListener detailWordListener,
                             StringCallback speakerListener,
                             StringCallback detailListener,
                             GrammarAnalysCallback grammarCallback,
                             DownloadFileListener downloadFileListener,
                             NumberAnswerListener theoryWordListener,
                             StringCallback speakTextCallback,
                             PhoneticCallback phoneticCallback,
                             OnItemClickListener audioPlaybackListener) {
        chooseCallback = callback;
        scrollListener = listener;
        this.detailWordListener = detailWordListener;
        this.speakerListener = speakerListener;
        this.clickDetailListener = detailListener;
        this.grammarCallback = grammarCallback;
        this.downloadFileListener = downloadFileListener;
        this.theoryWordListener = theoryWordListener;
        this.speakTextOffline = speakTextCallback;
        this.phoneticCallback = phoneticCallback;
        this.audioPlaybackListener = audioPlaybackListener;
    }

    /**
     * Position 0 shows the choosing overlay. Any other choice hides it, and after 100 ms reports
     * the pick. If parts remain, it reports with the last flag false and selects the next tab;
     * after the last part it resets currentTab, marks the question complete and reports true.
     */
    private final OnItemClickListener chooseListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position == 0) {
                view_choosing.setVisibility(View.VISIBLE);
                hidePopupWord();
            } else {
                view_choosing.setVisibility(View.GONE);
                new Handler().postDelayed(() -> {
                    if (currentTab < question.getContent().size() - 1) {
                        if (chooseCallback != null)
                            chooseCallback.execute(currentQues, tab_answer.getSelectedTabPosition(), position, false);
                        TabLayout.Tab tab = tab_answer.getTabAt(currentTab + 1);
                        if (tab != null) tab.select();
                        currentTab++;
                    } else {
                        currentTab = 0;
                        isComplete = true;
                        if (chooseCallback != null)
                            chooseCallback.execute(currentQues, tab_answer.getSelectedTabPosition(), position, true);
                    }
                }, 100);
            }
        }
    };

    /**
     * True once the last part has been answered through chooseListener.
     */
    public boolean checkComplete() {
        return isComplete;
    }

    /**
     * Reflects the selected answer page, as computed in initUi and onPageSelected.
     */
    public boolean checkHasExplain() {
        return isExplain;
    }

    /**
     * Pairs a tab title with HTML content; in downloadList the title is the target folder and the
     * content the remote URL.
     */
    public static class TitleExplain {
        private String content;
        private String title;

        public TitleExplain(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * While true, onPrepared ignores an auto-play request, except on tabs 1 and 10, which always
     * start.
     */
    boolean isDoingTutorial = false;
    /**
     * Set by updateSize; makes onResume reload titles with the stored size.
     */
    boolean isLoadTitle = false;
}
