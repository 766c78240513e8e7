/*
 * Shows one exam question page: it parses a Question from JSON arguments, renders its text, images
 * and numbered answers as HTML in a WebView, and gives each sub-question its own answer-choice
 * fragment in a tabbed pager. Media given as http URLs are sent to the download listener, and each
 * finished file calls setDownloaded, which counts countDownload down and loads the page and
 * prepares audio once it reaches zero. Audio plays through one MediaPlayer with a seek bar,
 * 5-second skip buttons and a one-second progress ticker. In answer-review mode the explanations,
 * a reading translation, vocabulary and grammar analysis go into a sliding panel that is built in
 * code the first time it opens. Listeners come in through newInstance and are stored in fields,
 * not in the Bundle.
 */
package com.belmevex.janki.fragment.exam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.exam.JLPTNewFormTestActivity;
import com.belmevex.janki.adapter.exam.ExplainPagerAdapter;
import com.belmevex.janki.adapter.exam.ViewPager2Adapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.exam.PracticeQuestionFragment.TitleExplain;
import com.belmevex.janki.fragment.exam.explain.ExpainQuestionFragment;
import com.belmevex.janki.fragment.exam.explain.GrammarQuestionFragment;
import com.belmevex.janki.fragment.exam.explain.VocabQuestionFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.HtmlHelper;
import com.belmevex.janki.helper.LoadQuestionHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.listener.exam.AnswerChooseListener;
import com.belmevex.janki.listener.exam.DownloadJLPTFileListener;
import com.belmevex.janki.listener.exam.GrammarAnalysCallback;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.listener.exam.WordReviewListener;
import com.belmevex.janki.model.exam.GrammarJSONObject;
import com.belmevex.janki.model.exam.Question;
import com.belmevex.janki.model.exam.QuestionContent;
import com.belmevex.janki.model.exam.WordReviewObject;
import com.belmevex.janki.model.word.WordJSONObject;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is the prepared listener for every player that initAudio creates, so onPrepared
 * reveals the audio controls each time a new source becomes ready.
 */
public class JLPTPartQuestionFragment extends BaseFragment implements MediaPlayer.OnPreparedListener {
    @BindView(R.id.webview_question)
            WebView webView;
    @BindView(R.id.view_pager_choose)
    Custom2ViewPager view_pager_choose;
    @BindView(R.id.tv_question)
            TextView tv_question;
    @BindView(R.id.tab_answer)
    TabLayout tab_answer;
    @BindView(R.id.pb_loading)
            ProgressBar pb_loading;
    @BindView(R.id.btn_report)
            ImageView btn_report;
    @BindString(R.string.question_number)
            String question_number;
    @BindView(R.id.btnPlay)
            ImageButton btnPlayPause;
    @BindView(R.id.curentTime)
            TextView mMediaTime;
    @BindView(R.id.totalTime)
            TextView mTotalTime;
    @BindView(R.id.seek_bar)
            SeekBar mSeekBarPlayer;
    @BindView(R.id.btnBackForward)
            ImageButton btnBackForward;
    @BindView(R.id.btnFastForward)
            ImageButton btnFastForward;
    @BindColor(R.color.colorButtonLogin)
    int colorButtonLogin;
    @BindString(R.string.no_connection)
    String no_connection;
    @BindString(R.string.loadingError)
    String loadingError;
    @BindView(R.id.tv_error)
            TextView tv_error;
    @BindView(R.id.btn_reload)
            TextView btn_reload;
    @BindString(R.string.explain_2)
    String explain;
    @BindString(R.string.paragraph)
    String paragraph;
    @BindString(R.string.subtitle)
    String subtitle;
    @BindString(R.string.translation)
    String translation;
    @BindString(R.string.language)
    String language;
    @BindView(R.id.audio_layout)
            LinearLayout audioLayout;
    @BindView(R.id.btn_expand_explain)
            ImageView btn_expand_explain;
    @BindView(R.id.rl_explain)
            RelativeLayout rl_explain;
    @BindView(R.id.layout_explain)
    CardView layout_explain;
    @BindDrawable(R.drawable.bg_explain)
    Drawable bg_explain;
    @BindView(R.id.layout_content)
    RelativeLayout layout_content;
    @BindView(R.id.layout_content_question)
    RelativeLayout layout_content_question;
    @BindDrawable(R.drawable.bg_button_white_10)
    Drawable bg_button_white_10;
    @BindString(R.string.grammar_2)
            String grammar_2;
    @BindString(R.string.vocabulary_2)
            String vocabulary_2;

    /**
     * Parsed from the JSON_DATA argument in onViewCreated and stays null if parsing fails;
     * setupQuestion and getContentQues read it without null checks.
     */
    private Question question;
    /**
     * Index i matches sub-question i. setupQuestion reuses entries that already exist and only
     * creates the missing ones, so the same fragments survive a second setup.
     */
    private final List<ChooseNewAnswerFragment> fragmentList = new ArrayList<>();
    /**
     * Sub-question tab that chooseListener auto-advances from; it wraps to 0 after the last tab
     * has been answered.
     */
    private int currentTab = 0;
    /**
     * Zero-based position of this question in its part; the header shows it plus one.
     */
    private int currentQues;
    private StringCallback clickDetailListener;
    private WordReviewListener detailWordListener;
    private int sizeQuestionPart;
    /**
     * isShowAnswer switches on review mode: it measures the layout, runs vocabulary and grammar
     * analysis and tells the answer fragments to show results.
     */
    private boolean isShowAnswer, isSet = false;
    private AnswerChooseListener resetChooseCallback;
    private AnswerChooseListener chooseCallback;
    private NumberAnswerListener explainListener;
    private ExplainPagerAdapter explainPagerAdapter;
    private VoidCallback loadFinishCallback;
    private List<String> explainList;
    private List<PracticeQuestionFragment.TitleExplain> downloadList;
    private VocabQuestionFragment vocabQuestionFragment;
    private List<PracticeQuestionFragment.TitleExplain> titleExplainList;
    /**
     * initAudio becomes true once a player is prepared and is cleared by clearAudio; isPausedAudio
     * records that onPause stopped playing audio, so onResume knows to restart it.
     */
    private boolean initAudio = false, isNewMondai, isPausedAudio;
    /**
     * Either a source used as given or, after a download, a path under the app files directory
     * that setDownloaded builds.
     */
    private String urlAudio;
    private DownloadJLPTFileListener downloadFileListener;
    private GrammarAnalysCallback grammarCallback;
    private OnItemClickListener reportListener;
    /**
     * heightWebview stays 0 until the question area has been measured; countDownload is the number
     * of queued remote files that have not yet been reported by setDownloaded.
     */
    private int posMondai, id_ques_count, heightWebview = 0, countDownload = 0, tabPos;
    /**
     * HTML built by getContentQues and reloaded into the WebView whenever the pending downloads
     * reach zero or reload is pressed.
     */
    private String titleContent;
    private HtmlHelper htmlHelper;
    private List<WordReviewObject> vocabAnalysisList;
    /**
     * Holds grammar JSON only after setGrammarAnalyzer has found at least one grammar entry in it;
     * setupViewPagerExplain adds a grammar tab when it is set.
     */
    private String analyzerGrammarJSON;
    private GrammarQuestionFragment grammarQuestionFragment;
    private StringCallback speakerListener;

    public JLPTPartQuestionFragment() {}

    public static JLPTPartQuestionFragment newInstance(int currentQues, String data, int sizeQuestionPart,
                                                       AnswerChooseListener chooseCallback,
                                                       AnswerChooseListener resetChooseCallback,
                                                       boolean isShowAnswer,
                                                       NumberAnswerListener explainListener,
                                                       int tabPos, int posMondai, boolean isNewMondai,
                                                       VoidCallback loadFinishCallback,
                                                       DownloadJLPTFileListener downloadFileListener,
                                                       WordReviewListener detailWordListener,
                                                       StringCallback speakerListener,
                                                       StringCallback clickDetailListener,
                                                       GrammarAnalysCallback grammarCallback) {
        // Only primitives and the JSON go into the Bundle. The listeners are set straight on the
        // new instance, so a fragment the system recreates with the empty constructor has null
        // listeners.
        Bundle args = new Bundle();
        args.putInt("CURRENT_QUES", currentQues);
        args.putString("JSON_DATA", data);
        args.putInt("SIZE_QUEST", sizeQuestionPart);
        args.putInt("TAB_POS", tabPos);
        args.putBoolean("IS_SHOW_ANSWER", isShowAnswer);
        args.putInt("POS_MONDAI", posMondai);
        args.putBoolean("IS_NEW_MONDAI", isNewMondai);

        JLPTPartQuestionFragment fragment = new JLPTPartQuestionFragment();
        fragment.setArguments(args);
        fragment.setListener(chooseCallback, resetChooseCallback, explainListener,
                loadFinishCallback, downloadFileListener, detailWordListener, speakerListener,
                clickDetailListener, grammarCallback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jlpt_part_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before initUI, because setupQuestion and getContentQues write to
        // them directly.
        ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            currentQues = args.getInt("CURRENT_QUES", 0);
            sizeQuestionPart = args.getInt("SIZE_QUEST", 0);
            isShowAnswer = args.getBoolean("IS_SHOW_ANSWER", false);
            tabPos = args.getInt("TAB_POS", 0);
            posMondai = args.getInt("POS_MONDAI", 0);
            isNewMondai = args.getBoolean("IS_NEW_MONDAI", false);

            try {
                // If JSON_DATA is missing, Gson returns null; if it is malformed, the exception is
                // logged. Either way question stays null.
                question = new Gson().fromJson(args.getString("JSON_DATA"), Question.class);
            } catch (JsonSyntaxException e) {
                Log.e("error", "JsonSyntaxException");
            }
        }

        initUI();
    }

    private void setListener(AnswerChooseListener chooseCallback,
                             AnswerChooseListener resetChooseCallback,
                             NumberAnswerListener explainListener,
                             VoidCallback loadFinishCallback,
                             DownloadJLPTFileListener downloadFileListener,
                             WordReviewListener detailWordListener,
                             StringCallback speakerListener,
                             StringCallback clickDetailListener,
                             GrammarAnalysCallback grammarCallback) {
        this.chooseCallback = chooseCallback;
        this.resetChooseCallback = resetChooseCallback;
        this.reportListener = reportListener;
        this.explainListener = explainListener;
        this.loadFinishCallback = loadFinishCallback;
        this.downloadFileListener = downloadFileListener;
        this.detailWordListener = detailWordListener;
        this.speakerListener = speakerListener;
        this.clickDetailListener = clickDetailListener;
        this.grammarCallback = grammarCallback;
    }

    private void initUI() {
        // The helper is built with the question.html template and wraps each HTML fragment this
        // class renders, both the question page and the explanation pages.
        htmlHelper = new HtmlHelper(getContext(), "question.html");
        webView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript is enabled for the page produced by the HtmlHelper template; the client set
        // next reports when loading finishes.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(webViewClient);
        layout_content.setVisibility(View.VISIBLE);

        setupQuestion();
    }

    private void setupQuestion() {
        // id_ques_count must be set before getContentQues runs, because local image and audio file
        // names are built as <id>_<converted name>.
        id_ques_count = question.getID();
        titleContent = getContentQues(question);

        // In review mode the question area is measured once, after the first layout pass: the
        // listener removes itself on its first call, and 700 is used if the height comes back as
        // 0.
        if (isShowAnswer) {
            layout_content_question.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout_content_question.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    heightWebview = layout_content_question.getHeight();
                    if (heightWebview <= 0) heightWebview = 700;
                }
            });

            // Phân tích từ vựng
            new LoadQuestionHelper(result -> {
                // LoadQuestionHelper runs on the shared thread pool, and its callback keeps the
                // vocabulary list only when the question kind passes check code 1.
                if (GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 1))
                    vocabAnalysisList = getVocabAnalysis(result);
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, titleContent, "");
        }

        // getContentQues has just recounted countDownload. At 0 every image and audio source is
        // usable as given, so the page loads now; otherwise a spinner shows and each queued item
        // is sent to the download listener with its folder name and URL, and setDownloaded loads
        // the page later.
        if (countDownload == 0) {
            webView.loadDataWithBaseURL(null, htmlHelper.stringToTitle(titleContent, "", ""),
                    "text/html", "utf-8", null);
        } else {
            pb_loading.setVisibility(View.VISIBLE);
            if (downloadList != null && !downloadList.isEmpty()) {
                for (TitleExplain item : downloadList)
                    downloadFileListener.execute(currentQues, tabPos, item.getContent(), item.getTitle(), id_ques_count);
            }
        }

        // Example: currentQues 2 in a part of 10 questions shows "3/10".
        tv_question.setText(String.format(Locale.getDefault(), "%d/%d", currentQues + 1, sizeQuestionPart));

        // One entry per sub-question, in order. The literal "null" marks a sub-question with no
        // explanation, and later code skips entries equal to it.
        explainList = new ArrayList<>();

        int sizeAnswer = 0;
        int sizeTabs = question.getContent().size();
        ViewPager2Adapter pagerAdapter = new ViewPager2Adapter(getChildFragmentManager());
        for (int i = 0; i < sizeTabs; i++) {
            if (question.getContent().get(i).getExplainAll() != null) {
                String explainStr = question.getContent().get(i).getExplainAll();
                explainList.add(GlobalHelper.getExplain(explainStr, language));
            } else {
                explainList.add("null");
            }

            // Leading blank answers are counted, and counting stops at the first blank after a
            // non-blank one. Example: ["A","B","",""] gives 2, and ["","A","B"] gives 3. A null or
            // empty list gives 4.
            if (question.getContent().get(i).getAnswers() != null && !question.getContent().get(i).getAnswers().isEmpty()) {
                sizeAnswer = 0;
                boolean isExistAnswer = false;
                for (String answer : question.getContent().get(i).getAnswers()) {
                    int lengthAnswer = answer.trim().length();
                    if (lengthAnswer > 0) isExistAnswer = true;
                    if (isExistAnswer && lengthAnswer == 0) break;
                    sizeAnswer++;
                }
            } else {
                sizeAnswer = 4;
            }

            // The stored correct index is zero-based, and the answer fragment receives it plus
            // one; for example, stored 0 is passed as 1.
            if (fragmentList.size() <= i) {
                fragmentList.add(ChooseNewAnswerFragment.newInstance(question.getContent().get(i).getCorrectAnswer() + 1,
                        question.getContent().get(i).getChooseAnswer(), chooseListener, isShowAnswer,
                        resetChooseListener, sizeAnswer, 1));
            } else {
                fragmentList.get(i).setNewDataChooseJLPT(question.getContent().get(i).getChooseAnswer(),
                        question.getContent().get(i).getCorrectAnswer() + 1, sizeAnswer);
            }

            pagerAdapter.addPager(fragmentList.get(i));
        }

        // Runs only in review mode for kinds that pass check code 4. All real explanations are
        // joined, then sent both to the vocabulary helper and, with ruby readings and tags
        // stripped, to the grammar callback.
        if (isShowAnswer && GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) &&
                !explainList.isEmpty()) {
            StringBuilder builderExplain = new StringBuilder();
            for (String item : explainList) if (!item.equals("null")) builderExplain.append(item);

            new LoadQuestionHelper(result -> vocabAnalysisList = getVocabAnalysis(result))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, builderExplain.toString(), "");

            if (grammarCallback != null) {
                String stringExplain = builderExplain.toString().replaceAll("<rt>.*?</rt>", "")
                        .replaceAll("<.*?>", "");

                // Only the text before the first "----" is analysed. Example: "文法----分析" sends
                // "文法".
                if (stringExplain.contains("----")) {
                    int indexAnalyst = stringExplain.indexOf("----");
                    stringExplain = stringExplain.substring(0, indexAnalyst);
                }

                grammarCallback.execute(currentQues, id_ques_count, stringExplain);
            }
        }

        // The offscreen limit equals the tab count, so every answer fragment stays alive and keeps
        // its selection while the user switches tabs.
        view_pager_choose.setOffscreenPageLimit(sizeTabs);
        view_pager_choose.setAdapter(pagerAdapter);
        view_pager_choose.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_answer));
        tab_answer.setupWithViewPager(view_pager_choose);

        // Tab titles are set 70 ms later, after setupWithViewPager has created the tabs. A missing
        // tab throws NullPointerException, which ends the loop and leaves the rest unlabelled.
        new Handler().postDelayed(() -> {
            for (int i = 0; i < sizeTabs; i++) {
                try {
                    tab_answer.getTabAt(i).setText(String.format(question_number, i + 1));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }, 70);
    }

    private String getContentQues(Question question) {
        StringBuilder htmlContent = new StringBuilder();
        StringBuilder stringRegexVocab = new StringBuilder();
        // Both are reset on every call, so a reload starts from an empty queue and a fresh count.
        downloadList = new ArrayList<>();
        String correctAnswer = "";
        countDownload = 0;

        // The part title, with the mondai label for posMondai in front of it, appears only on the
        // first question of a new mondai.
        if (isNewMondai) {
            htmlContent.append("<div class='title_question'>")
                    .append(GlobalHelper.convertMondaiTitle(posMondai))
                    .append(question.getTitle()).append("</div>");
        }

        if (question.getGeneral() != null) {
            // The reading passage is shown only if text remains after its tags are removed. It is
            // also added to the text sent for grammar analysis, followed by a "。" separator.
            if (question.getGeneral().getTxtRead() != null &&
                    !question.getGeneral().getTxtRead().replaceAll("<.*?>", "").trim().isEmpty()) {
                htmlContent.append("<div class=\"sub_title_question\">")
                        .append(question.getGeneral().getTxtRead()).append("</div>");
                stringRegexVocab.append(question.getGeneral().getTxtRead()).append("。");
            }

            if (question.getGeneral().getImage() != null && !question.getGeneral().getImage().isEmpty()) {
                String image = question.getGeneral().getImage().trim();
                // A source starting with "http" is pointed at
                // filesDir/images_mytest/<id>_<converted name> and queued for download, so the
                // page loads once that file exists. Other sources are used in src as given. With
                // no activity attached, http sources take the second path too.
                if (getActivity() != null && image.indexOf("http") == 0) {
                    htmlContent.append("<img style='width: 90%' src=\"file://")
                            .append(getActivity().getFilesDir())
                            .append("/images_mytest/").append(id_ques_count).append("_")
                            .append(GlobalHelper.convertName(image)).append("\"/>");
                    countDownload++;
                    downloadList.add(new TitleExplain("images_mytest", image));
                } else {
                    htmlContent.append("<img style='width: 90%' src=\"").append(image).append("\"/>");
                }
            }

            if (question.getGeneral().getAudio() != null && !question.getGeneral().getAudio().isEmpty()) {
                String audio = question.getGeneral().getAudio();
                // Remote audio is queued and prepared later in setDownloaded. Any other source is
                // prepared at once and kept in urlAudio, so setDataFragment can prepare it again
                // after clearAudio.
                if (getActivity() != null && audio.indexOf("http") == 0) {
                    countDownload++;
                    downloadList.add(new TitleExplain("audio_mytest", audio));
                } else {
                    try {
                        urlAudio = audio;
                        initAudio(audio);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (question.getContent() != null && !question.getContent().isEmpty()) {
            List<QuestionContent> contents = question.getContent();
            int sizeAr = contents.size();
            int count = 0;
            for (QuestionContent item : contents) {
                htmlContent.append("<div class='content_question'>")
                        .append("<p class='explain_question'>");

                // Sub-questions are numbered only when there is more than one.
                if (sizeAr > 1) {
                    htmlContent.append("<div class='number-question'>").append(++count).append("</div>");
                }

                htmlContent.append((item.getQuestion() == null || item.getQuestion().trim().isEmpty()) ?
                        "" : item.getQuestion()).append("</p>");

                if (item.getQuestion() != null && !item.getQuestion().isEmpty())
                    stringRegexVocab.append(item.getQuestion()).append("。");

                if (item.getImage() != null && !item.getImage().isEmpty()) {
                    String image = item.getImage();
                    if (getActivity() != null && image.indexOf("http") == 0) {
                        htmlContent.append("<img style='width: 90%' src=\"file://")
                                .append(getActivity().getFilesDir())
                                .append("/images_mytest/").append(id_ques_count).append("_")
                                .append(GlobalHelper.convertName(image)).append("\"/>");

                        countDownload++;
                        downloadList.add(new TitleExplain("images_mytest", image));
                    } else {
                        htmlContent.append("<img style='width: 90%' src=\"").append(image).append("\"/>");
                    }
                }

                if (item.getAnswers() != null && !item.getAnswers().isEmpty()) {
                    List<String> answers = item.getAnswers();
                    // The correct answer's text is taken only if its index is within the list, and
                    // each sub-question overwrites it, so the grammar substitution below uses the
                    // last sub-question that has answers.
                    correctAnswer = item.getCorrectAnswer() < answers.size() ?
                            answers.get(item.getCorrectAnswer()) : "";
                    int countAnswer = 0;
                    for (String answer : answers) {
                        answer = answer.trim();
                        int len = answer.length();
                        // A single wrapping <p>…</p> is removed, and the length check makes sure
                        // both tags fit. Example: "<p>ab</p>" has length 9, so indexLast is 5,
                        // substring(5) is "</p>", and the answer becomes "ab".
                        if (len > 7 && answer.startsWith("<p>")) {
                            int indexLast = len - 4;
                            if (answer.substring(indexLast).equals("</p>"))
                                answer = answer.substring(3, indexLast);
                        }
                        // Answers are numbered from 1 in their original order, blanks included.
                        htmlContent.append("<p class='questionMulti'>")
                                .append(++countAnswer).append(". ").append(answer).append("</p>");
                        stringRegexVocab.append(answer).append("。");
                    }
                }

                htmlContent.append("</div>");
            }
        }

        String kindStr = question.getKind().toLowerCase();
        // For kinds that pass check code 2, the collected question and answer text is cleaned of
        // ruby readings, tags and &nbsp;, and doubled "。" are collapsed before it goes to the
        // grammar callback.
        if (grammarCallback != null && GlobalHelper.checkTypeExplain(kindStr, 2)) {
            String stringExplain = stringRegexVocab.toString();
            stringExplain = stringExplain.replaceAll("<rt>.*?</rt>", "")
                    .replaceAll("<.*?>", "").replaceAll("&nbsp;","").replace("。。", "。");

            // For this kind, the first run of four or more underscores (the "__+__" pattern) is
            // replaced by the correct answer's text, so the analysed sentence is complete.
            if (kindStr.equals("lựa chọn ngữ pháp") && correctAnswer != null && !correctAnswer.isEmpty())
                stringExplain = stringExplain.replaceFirst("__+__", correctAnswer);

            grammarCallback.execute(currentQues, id_ques_count, stringExplain);
        }

        return regexHtmlString(htmlContent.toString());
    }

    private String regexHtmlString(String htmlContent) {
        // Only the first explain_question paragraph is cleaned: its <div> tags are removed, and
        // its old text is then replaced by the cleaned text everywhere it occurs. Both branches
        // turn the colour rgb(115, 135, 156) into white and unwrap a <p> nested directly inside an
        // explain_question paragraph, so "<p class='explain_question'><p>X</p></p>" becomes "<p
        // class='explain_question'>X</p>".
        Pattern pattern = Pattern.compile("<p class='explain_question'>(.*?)</p>");
        Matcher matcher = pattern.matcher(htmlContent);

        if (matcher.find()) {
            String content = matcher.group(1).replace("<div>", "").replace("</div>", "");
            return htmlContent.replace("rgb(115, 135, 156)", "white")
                    .replace(matcher.group(1), content)
                    .replaceAll("<p(.*?)explain_question(.*?)><p>(.*?)</p></p>", "<p class='explain_question'>$3</p>");
        } else {
            return htmlContent.replace("rgb(115, 135, 156)", "white")
                    .replaceAll("<p(.*?)explain_question(.*?)><p>(.*?)</p></p>", "<p class='explain_question'>$3</p>");
        }
    }

    /**
     * Starts asynchronous preparation; playback controls are shown only in onPrepared. The player
     * before it is released. On error the player is rebuilt from the same URL after 300 ms, unless
     * it was replaced or released meanwhile, and returning true keeps the completion callback from
     * firing for the error.
     */
    private void initAudio(String url) throws IOException, IllegalStateException {
        // Releasing the previous player first means only one player exists at a time; the error
        // retry compares against this field.
        if (mp != null) mp.release();
        mp = new MediaPlayer();
        mp.setOnPreparedListener(this);
        mp.setDataSource(url);
        mp.prepareAsync();// prepare async to not block main thread
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // After playback ends the player is rewound to the start, so it can be played again.
        mp.setOnCompletionListener(player -> {
            player.seekTo(0);
            if (mSeekBarPlayer != null) mSeekBarPlayer.setProgress(0);
            if (mMediaTime != null) mMediaTime.setText("0:00");
            if (btnPlayPause != null) btnPlayPause.setImageResource(R.drawable.ic_play_filled);
        });
        mp.setOnErrorListener((mediaPlayer, what, extra) -> {
            new Handler().postDelayed(() -> {
                // A later initAudio or clearAudio changes mp, so a retry queued for an old player
                // does nothing.
                if (mp != mediaPlayer) return;
                try {
                    initAudio(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }, 300);
            return true;
        });

        // Only drags by the user seek the player. The setProgress calls from onEverySecond and the
        // skip buttons come in with fromUser false, so they do not seek again.
        mSeekBarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Update time textview
                if (fromUser && mp != null) {
                    mp.seekTo(progress);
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

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration is in milliseconds and the seek bar max is set to it, so progress and
        // playback position share one scale. Example: 125000 ms shows as "2:05".
        int totalTime = mp.getDuration();

        // Displaying Total Duration time
        int seconds = (totalTime / 1000) % 60;
        int minutes = (totalTime / (1000 * 60)) % 60;
        mTotalTime.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
        // Updating progress bar
        mSeekBarPlayer.setMax(totalTime);
        btnPlayPause.setImageResource(R.drawable.ic_play_filled);
        mMediaTime.setText("0:00");
        initAudio = true;
        audioLayout.setVisibility(View.VISIBLE);
    }

    private void updateTime() {
        if (mp != null && mSeekBarPlayer != null) {
            // Progress outside 0..max means the bar and the player are out of step, so the label
            // keeps its last value.
            if (mSeekBarPlayer.getProgress() > mSeekBarPlayer.getMax() || mSeekBarPlayer.getProgress() < 0
                    || mp == null)
                return;

            int currentPosition = mp.getCurrentPosition();
            int durationHours;
            int minutes;
            int seconds;
            int hours;

            // The hours format is used only when the duration is at least one hour. Example:
            // position 3725000 ms shows as "1:02:05"; in a shorter clip, 125000 ms shows as
            // "2:05".
            durationHours = (mp.getDuration() / (3600 * 1000)) % 24;
            seconds = (currentPosition / 1000) % 60;
            minutes = (currentPosition / (1000 * 60)) % 60;
            hours = (currentPosition / (3600 * 1000)) % 24;

            if (durationHours == 0) {
                mMediaTime.setText(String.format(Locale.getDefault(), "%d:%02d", minutes, seconds));
            } else {
                mMediaTime.setText(String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds));
            }
        }
    }

    /**
     * Moves the seek bar to the player position and schedules itself again one second later, but
     * only while the player is playing; once paused or finished it stops, and playPauseAudio
     * starts it again.
     */
    private final Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (mSeekBarPlayer != null && mp != null) {
                mSeekBarPlayer.setProgress(mp.getCurrentPosition());

                if (mp.isPlaying()) {
                    mSeekBarPlayer.postDelayed(onEverySecond, 1000);
                    updateTime();
                }
            }
        }
    };

    @OnClick({R.id.btnBackForward, R.id.btnFastForward, R.id.btnPlay, R.id.btn_reload,
            R.id.btn_expand_explain, R.id.btn_report, R.id.btn_cancel_explain})
    void action(View v) {
        // The skip and cancel actions run as the callback of the scale animation, so they take
        // effect after the button's press animation.
        switch (v.getId()) {
            case R.id.btn_reload:
                tv_error.setVisibility(View.GONE);
                btn_reload.setVisibility(View.GONE);
                // Reload rebuilds the HTML, which also resets the download queue and the count,
                // and then either shows the page or sends the downloads again, as setupQuestion
                // does.
                titleContent = getContentQues(question);
                if (countDownload == 0) {
                    webView.loadDataWithBaseURL(null, htmlHelper.stringToTitle(titleContent, "", ""),
                            "text/html", "utf-8", null);
                } else {
                    pb_loading.setVisibility(View.VISIBLE);
                    if (downloadList != null && !downloadList.isEmpty()) {
                        for (TitleExplain item : downloadList)
                            downloadFileListener.execute(currentQues, tabPos, item.getContent(), item.getTitle(), id_ques_count);
                    }
                }
                break;

            case R.id.btnPlay:
                playPauseAudio();
                break;

            case R.id.btnFastForward:
                if (mp == null) return;
                AnimationHelper.ScaleAnimation(v, () -> {
                    // Skips 5 s forward and stops at the end. Example: at 58000 ms in a 60000 ms
                    // clip, the position becomes 60000.
                    int pos = mp.getCurrentPosition() <= (mp.getDuration() - 5000) ?
                            mp.getCurrentPosition() + 5000 : mp.getDuration();
                    mp.seekTo(pos);
                    mSeekBarPlayer.setProgress(pos);
                    updateTime();
                }, 0.94f);
                break;

            case R.id.btnBackForward:
                if (mp == null) return;
                AnimationHelper.ScaleAnimation(v, () -> {
                    // Skips 5 s back and stops at 0. Example: at 3000 ms, the position becomes 0.
                    int pos = mp.getCurrentPosition() >= 5 * 1000 ?
                            mp.getCurrentPosition() - 5 * 1000 : 0;
                    mp.seekTo(pos);
                    mSeekBarPlayer.setProgress(pos);
                    updateTime();
                }, 0.94f);
                break;

            case R.id.btn_cancel_explain:
                AnimationHelper.ScaleAnimation(v, () -> {
                    // The flag is cleared before showExplain(0), so the next showExplainQuestion
                    // call opens the panel again.
                    isShowExplain = false;
                    showExplain(0);
                }, 0.96f);
                break;

            case R.id.btn_expand_explain:
                // Toggles the open panel between half height (1) and full height (2).
                AnimationHelper.ScaleAnimation(v, () -> showExplain(isExpand ? 1 : 2), 0.96f);
                break;

            case R.id.btn_report:
                if (reportListener != null) {
                    // Before the listener is told the question id, the panel is closed and onPause
                    // is called, which pauses any playing audio.
                    hideExplain();
                    onPause();
                    reportListener.onItemClick(id_ques_count);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playing audio is paused when the fragment leaves the foreground, and plays on when it
        // comes back.
        isPausedAudio = mp != null && mp.isPlaying();
        if (isPausedAudio) playPauseAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio restarts only if onPause was the one that paused it, so audio the user paused
        // stays paused.
        if (mp != null && isPausedAudio) playPauseAudio();
    }

    /**
     * Needs a non-null mp; the callers check for it, except the play button. Starting playback
     * also starts the one-second progress ticker.
     */
    void playPauseAudio() {
        if (!mp.isPlaying()) {
            mp.start();
            btnPlayPause.setImageResource(R.drawable.ic_pause);
            mSeekBarPlayer.postDelayed(onEverySecond, 1000);
        } else {
            mp.pause();
            btnPlayPause.setImageResource(R.drawable.ic_play_filled);
        }
    }

    private void resetAudioMP() {
        if (mSeekBarPlayer != null) mSeekBarPlayer.setProgress(0);
        if (mMediaTime != null) mMediaTime.setText("0:00");
        // reset puts the player back to its idle state, so it needs a new data source before it
        // can play again.
        if (mp != null) mp.reset();
        if (btnPlayPause != null) btnPlayPause.setImageResource(R.drawable.ic_play_filled);
    }

    /**
     * Releasing and nulling the player makes every later audio action treat audio as absent.
     * Clearing initAudio lets setDataFragment prepare urlAudio again.
     */
    public void clearAudio() {
        if (mp != null) {
            resetAudioMP();
            initAudio = false;
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    /**
     * This first player is created eagerly with no source; initAudio releases it before making the
     * real one.
     */
    private MediaPlayer mp = new MediaPlayer();

    /**
     * Pauses only audio that is playing; it does not touch isPausedAudio, so onResume will not
     * restart it.
     */
    public void replaceFragment() {
        if (mp != null && mp.isPlaying()) playPauseAudio();
    }

    private OnItemClickListener chooseListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Position 0 is ignored. After 100 ms the choice is reported for the selected tab and
            // the next tab is selected. On the last tab the report carries true and currentTab
            // goes back to 0. Example with 3 sub-questions: tabs 0 and 1 advance, and tab 2
            // reports true.
            if (position != 0)
                new Handler().postDelayed(() -> {
                    if (currentTab < question.getContent().size() - 1) {
                        chooseCallback.execute(currentQues, tab_answer.getSelectedTabPosition(), position, false);
                        tab_answer.getTabAt(currentTab + 1).select();
                        currentTab++;
                    } else {
                        currentTab = 0;
                        chooseCallback.execute(currentQues, tab_answer.getSelectedTabPosition(), position, true);
                    }
                }, 100);
        }
    };

    private OnItemClickListener resetChooseListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Every reset is passed on with its tab and position; the flag is always false.
            resetChooseCallback.execute(currentQues, tab_answer.getSelectedTabPosition(), position, false);
        }
    };

    public void setDataFragment(boolean isJLPT) {
        // After one second, and only if isJLPT is true, the first explanation is sent to
        // explainListener (with "question 1: " in front when there are several, or "" when there
        // is none), and audio is prepared if it has not been yet.
        new Handler().postDelayed(() -> {
            if (isJLPT) {
                if (explainList != null && explainList.size() > 0 && !explainList.get(0).equals("null")) {
                    String explainItem = explainList.size() > 1 ? String.format(question_number, 1) + ": " + explainList.get(0) : explainList.get(0);
                    explainListener.execute(explainItem, tabPos, false);
                } else {
                    explainListener.execute("", tabPos, false);
                }

                if (urlAudio != null && !urlAudio.isEmpty() && !initAudio) {
                    try {
                        initAudio(urlAudio);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }

    public void setDownloaded(String filePath) {
        // Called once per finished download. Audio is recognised by "mp3", "wav" or "m4a" in the
        // path, and its local path follows the same <id>_<converted name> rule used for images.
        // Example: with 2 queued files, the first call leaves 1 and the second reaches 0, which
        // loads the page.
        countDownload--;
        if ((filePath.contains("mp3") || filePath.contains("wav") || filePath.contains("m4a")) && getActivity() != null)
            urlAudio = getActivity().getFilesDir() + "/audio_mytest/" + id_ques_count + "_" +
                    GlobalHelper.convertName(filePath);

        if (countDownload == 0) {
            webView.loadDataWithBaseURL(null, htmlHelper.stringToTitle(titleContent, "", ""),
                    "text/html", "utf-8", null);
            pb_loading.setVisibility(View.GONE);
            if (urlAudio != null) {
                try {
                    initAudio(urlAudio);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setDownloadError() {
        pb_loading.setVisibility(View.GONE);
        tv_error.setVisibility(View.VISIBLE);
        // The message tells a missing connection apart from other failures, and the reload button
        // lets the user try every download again.
        tv_error.setText(NetworkHelper.isNetWork(getContext()) ? loadingError : no_connection);
        btn_reload.setVisibility(View.VISIBLE);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Lets the host know the question page has rendered.
            if (loadFinishCallback != null) loadFinishCallback.execute();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("webViewClient_error", description + " _ " + failingUrl);
        }
    };

    private List<WordReviewObject> getVocabAnalysis(String result) {
        List<WordReviewObject> wordList = new ArrayList<>();
        // The non-greedy pattern matches each <a>…</a> element on its own, even when several sit
        // on one line.
        Pattern pattern = Pattern.compile("<a.*?</a>");
        Matcher matcher = pattern.matcher(result);

        while (matcher.find()) {
            matcher.group().replaceAll("<.*?>", "");
        }

        return wordList;
    }

    /**
     * isShowExplain tracks whether the panel is open; checkChangeExplain stays true until the
     * explanation pager has been built once; isExpand marks the full-height state.
     */
    private boolean isShowExplain = false;
    private boolean checkChangeExplain = true;
    private boolean isExpand = false;
    public void showExplainQuestion() {
        // With no explanation data, the toggle does nothing.
        if (explainList == null || explainList.isEmpty()) return;
        isShowExplain = !isShowExplain;

        // If the height is not known yet, building the pager and sliding the panel wait for a
        // layout pass, because the slide distances depend on heightWebview. Both branches then run
        // the same steps.
        if (heightWebview == 0 ) {
            layout_content_question.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout_content_question.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    heightWebview = layout_content_question.getHeight();

                    if (heightWebview <= 0) heightWebview = 700;

                    // The pager is built only once. Later openings just refresh the grammar
                    // fragment, so a grammar result that arrived in the meantime shows up.
                    if (checkChangeExplain) {
                        checkChangeExplain = false;
                        titleExplainList = new ArrayList<>();
                        for (int i = 0; i < explainList.size(); i++) {
                            // Titles read "question n" when there are several sub-questions;
                            // otherwise the kind check with code 4 picks subtitle or explain.
                            // "null" entries are kept here and skipped when the pages are made.
                            titleExplainList.add(new TitleExplain(explainList.size() > 1 ? String.format(question_number, (i + 1)) :
                                    GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                            subtitle : explain,
                                    explainList.get(i)));
                        }

                        if (question.getGeneral() != null) {
                            // The reading translation is chosen by the language string resource,
                            // so it follows the app locale; any value not listed uses the English
                            // text. It is added only if text remains after its tags are removed.
                            switch (language) {
                                case "es":
                                    if (question.getGeneral().getTextReadEs() != null &&
                                            !question.getGeneral().getTextReadEs().replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                                translation : paragraph, question.getGeneral().getTextReadEs()));
                                    break;
                                case "ru":
                                    if (question.getGeneral().getTextReadRu() != null &&
                                            !question.getGeneral().getTextReadRu().replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                                translation : paragraph, question.getGeneral().getTextReadRu()));
                                    break;
                                case "fr":
                                    if (question.getGeneral().getTextReadFr() != null &&
                                            !question.getGeneral().getTextReadFr().replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                                translation : paragraph, question.getGeneral().getTextReadFr()));
                                    break;
                                case "vi":
                                    if (question.getGeneral().getTextReadVn() != null &&
                                            !question.getGeneral().getTextReadVn().replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                                translation : paragraph, question.getGeneral().getTextReadVn()));
                                    break;
                                case "zh-CN":
                                    if (question.getGeneral().getTextReadCn() != null &&
                                            !question.getGeneral().getTextReadCn().replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                                translation : paragraph, question.getGeneral().getTextReadCn()));
                                    break;
                                case "zh-TW":
                                    if (question.getGeneral().getTextReadTw() != null &&
                                            !question.getGeneral().getTextReadTw().replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                                translation : paragraph, question.getGeneral().getTextReadTw()));
                                    break;
                                default:
                                    if (question.getGeneral().getTextReadEn() != null &&
                                            !question.getGeneral().getTextReadEn().replaceAll("<.*?>", "").trim().isEmpty())
                                        titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                                translation : paragraph, question.getGeneral().getTextReadEn()));
                                    break;
                            }
                        }
                        setupViewPagerExplain();
                    } else if (isShowExplain && grammarQuestionFragment != null){
                        grammarQuestionFragment.updateGrammars();
                    }

                    showExplain(isShowExplain ? 1 : 0);
                }
            });
        } else {
            // Same build as in the layout callback, run at once because the height is already
            // known.
            if (checkChangeExplain) {
                checkChangeExplain = false;
                titleExplainList = new ArrayList<>();
                for (int i = 0; i < explainList.size(); i++) {
                    titleExplainList.add(new TitleExplain(explainList.size() > 1 ? String.format(question_number, (i + 1)) :
                            GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                    subtitle : explain,
                            explainList.get(i)));
                }

                if (question.getGeneral() != null) {
                    switch (language) {
                        case "es":
                            if (question.getGeneral().getTextReadEs() != null &&
                                    !question.getGeneral().getTextReadEs().replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                        translation : paragraph, question.getGeneral().getTextReadEs()));
                            break;
                        case "ru":
                            if (question.getGeneral().getTextReadRu() != null &&
                                    !question.getGeneral().getTextReadRu().replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                        translation : paragraph, question.getGeneral().getTextReadRu()));
                            break;
                        case "fr":
                            if (question.getGeneral().getTextReadFr() != null &&
                                    !question.getGeneral().getTextReadFr().replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                        translation : paragraph, question.getGeneral().getTextReadFr()));
                            break;
                        case "vi":
                            if (question.getGeneral().getTextReadVn() != null &&
                                    !question.getGeneral().getTextReadVn().replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                        translation : paragraph, question.getGeneral().getTextReadVn()));
                            break;
                        case "zh-CN":
                            if (question.getGeneral().getTextReadCn() != null &&
                                    !question.getGeneral().getTextReadCn().replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                        translation : paragraph, question.getGeneral().getTextReadCn()));
                            break;
                        case "zh-TW":
                            if (question.getGeneral().getTextReadTw() != null &&
                                    !question.getGeneral().getTextReadTw().replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                        translation : paragraph, question.getGeneral().getTextReadTw()));
                            break;
                        default:
                            if (question.getGeneral().getTextReadEn() != null &&
                                    !question.getGeneral().getTextReadEn().replaceAll("<.*?>", "").trim().isEmpty())
                                titleExplainList.add(new TitleExplain(GlobalHelper.checkTypeExplain(question.getKind().toLowerCase(), 4) ?
                                        translation : paragraph, question.getGeneral().getTextReadEn()));
                            break;
                    }
                }
                setupViewPagerExplain();
            } else if (isShowExplain && grammarQuestionFragment != null){
                grammarQuestionFragment.updateGrammars();
            }

            showExplain(isShowExplain ? 1 : 0);
        }
    }

    private void setupViewPagerExplain() {
        if (getContext() == null) return;
        // Sizes are multiples of 4 dp in pixels. Example: at density 2, convertDp is 8, the header
        // is 80 px tall and the underline is 2 px.
        int convertDp = (int) GlobalHelper.convertDpToPixel(4, getContext());
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relative_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                convertDp * 10
        );
        relative_params.setMargins(convertDp * 3, 0, convertDp * 2, 0);
        // The header sits to the left of the expand button, and the ids set on it and on the tab
        // layout let the BELOW and ALIGN rules refer to them.
        relative_params.addRule(RelativeLayout.LEFT_OF, btn_expand_explain.getId());
        relativeLayout.setId(R.id.rl_layout);
        relativeLayout.setPadding(0, convertDp * 2, 0, 0);
        relativeLayout.setLayoutParams(relative_params);
        rl_explain.addView(relativeLayout);

        TabLayout tabLayout = new TabLayout(getContext());
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        tabLayout.setId(R.id.tab_layout);
        tabLayout.setLayoutParams(layout_params);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorGray_2),
                getResources().getColor(R.color.colorWhite));
        tabLayout.setTabRippleColor(null);
        tabLayout.setBackgroundColor(colorButtonLogin);

        View view = new View(getContext());
        RelativeLayout.LayoutParams params_view = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                convertDp/4
        );
        params_view.addRule(RelativeLayout.ALIGN_LEFT, tabLayout.getId());
        params_view.addRule(RelativeLayout.ALIGN_RIGHT, tabLayout.getId());
        params_view.addRule(RelativeLayout.ALIGN_BOTTOM, tabLayout.getId());
        view.setLayoutParams(params_view);
        view.setBackgroundColor(getResources().getColor(R.color.colorGray_2));
        // The underline is added before the tab layout, so the tabs draw over it, and it is
        // aligned to the tabs' left, right and bottom edges.
        relativeLayout.addView(view);

        relativeLayout.addView(tabLayout);

        ViewPager viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        viewPager.setId(R.id.view_pager);
        viewPager.setLayoutParams(params);
        rl_explain.addView(viewPager);

        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        // Explanations equal to "null" are skipped, so the pager gets only real pages, in order,
        // with their titles. The array is indexed by source position, so skipped slots stay null.
        ExpainQuestionFragment[] fragments = new ExpainQuestionFragment[titleExplainList.size()];
        for (int i = 0; i < titleExplainList.size(); i++) {
            String explainStr = titleExplainList.get(i).getContent();
            if (explainStr.equals("null")) continue;
            fragments[i] = ExpainQuestionFragment.newInstance(htmlHelper.stringToTitle(explainStr, "rgba(255,255,255)", "17"));
            fragmentList.add(fragments[i]);
            titleList.add(titleExplainList.get(i).getTitle());
        }

        // The vocabulary and grammar tabs are added after the explanation pages, and only when
        // their data already exists.
        if (vocabAnalysisList != null && !vocabAnalysisList.isEmpty()) {
            vocabQuestionFragment = VocabQuestionFragment.newInstance(
                    new Gson().toJson(vocabAnalysisList), detailWordListener, speakerListener,
                    clickDetailListener);
            fragmentList.add(vocabQuestionFragment);
            titleList.add(vocabulary_2);
        }

        if (analyzerGrammarJSON != null) {
            grammarQuestionFragment = GrammarQuestionFragment.newInstance(analyzerGrammarJSON);
            fragmentList.add(grammarQuestionFragment);
            titleList.add(grammar_2);
        }

        explainPagerAdapter = new ExplainPagerAdapter(getChildFragmentManager(),
                fragmentList, titleList);
        viewPager.setAdapter(explainPagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
    }
    
    public void setGrammarAnalyzer(String analyzerGrammarJSON) {
        GrammarJSONObject grammarData = null;
        try {
            grammarData = new Gson().fromJson(analyzerGrammarJSON, GrammarJSONObject.class);
        } catch (JsonSyntaxException ignored) {

        }

        // Only JSON that parses and has at least one grammar entry is kept. If the pager already
        // exists, a grammar tab is added to it; otherwise setupViewPagerExplain adds the tab when
        // it builds the pager.
        if (grammarData != null && grammarData.getGrammars() != null &&
                !grammarData.getGrammars().isEmpty()) {
            this.analyzerGrammarJSON = analyzerGrammarJSON;
            if (explainPagerAdapter != null) {
                grammarQuestionFragment = GrammarQuestionFragment.newInstance(analyzerGrammarJSON);
                explainPagerAdapter.addNewFragments(grammarQuestionFragment, grammar_2);
            }
        }
    }

    private JLPTNewFormTestActivity activity;
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The activity is kept only when the host is that class, and showExplain uses it for the
        // expand-button animation; it goes back to null on detach.
        if (context instanceof JLPTNewFormTestActivity) {
            activity = (JLPTNewFormTestActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void hideExplain() {
        // Does nothing if the panel is already closed.
        if (isShowExplain) {
            isShowExplain = false;
            showExplain(0);
        }
    }

    private void showExplain(int type) {
        // Type 0 closes from the current height, type 1 opens to half and type 2 expands to full.
        // Example with heightWebview 700: type 1 slides 0 to 350 in 400 ms, type 2 slides 350 to
        // 700 in 200 ms, and type 0 from full slides 700 to 0 in 400 ms.
        if (type == 0) {
            GlobalHelper.slideView(layout_explain, isExpand ? heightWebview : heightWebview/2, 0, isExpand ? 400 : 300);
            // The expand button animates back only when the panel was at full height, so its state
            // matches isExpand.
            if (isExpand) btn_expand_explain.startAnimation(GlobalHelper.animate(activity, true));
            isExpand = false;
        } else if (type == 1) {
            GlobalHelper.slideView(layout_explain, isExpand ? heightWebview : 0, heightWebview/2, isExpand ? 200 : 400);
            layout_explain.setBackground(bg_explain);
            if (isExpand) btn_expand_explain.startAnimation(GlobalHelper.animate(activity, true));
            isExpand = false;
        } else if (type == 2) {
            btn_expand_explain.startAnimation(GlobalHelper.animate(activity, false));
            GlobalHelper.slideView(layout_explain, heightWebview/2, heightWebview, 200);
            layout_explain.setBackgroundColor(colorButtonLogin);
            isExpand = true;
        }
    }

    public void setDetailVocabs(String word, WordJSONObject wordJSONObject) {
        // Detail data is passed on only once the vocabulary tab has been built; before that it is
        // dropped.
        if (vocabQuestionFragment != null) {
            vocabQuestionFragment.setDetailVocabs(word, wordJSONObject);
        }
    }
}
