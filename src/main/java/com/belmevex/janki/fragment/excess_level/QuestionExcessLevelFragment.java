/*
 * Shows one multiple-choice reading question built from its arguments: the question HTML goes into
 * a WebView with the target word underlined, four answer cards and an explanation panel sit below
 * it, and the word is split into characters that are paired with their readings. Tapping a card
 * colors it right or wrong, reports the result to the host activity and writes the choice into the
 * activity's static lists at this question's slot. Text chosen in the WebView reaches the fragment
 * through a JavaScript bridge and opens a quick-search popup, which an async SearchHelper fills
 * and which can speak or copy the word. The static requestShowHint flag, together with an EventBus
 * event, reveals the answer. onCreate parses the arguments before onViewCreated binds the views,
 * fills the text and builds the WebView content.
 */
package com.belmevex.janki.fragment.excess_level;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.ExcessLevelActivity;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.HtmlHelper;
import com.belmevex.janki.helper.KindMapHelper;
import com.belmevex.janki.helper.LoadExcessQuestionHelper;
import com.belmevex.janki.helper.MiniKanjiHelper;
import com.belmevex.janki.helper.SearchHelper;
import com.belmevex.janki.listener.JavaScriptInterface;
import com.belmevex.janki.listener.TextSelectCallback;
import com.belmevex.janki.listener.WordCallback;
import com.belmevex.janki.model.word.WordJSONObject;
import com.belmevex.janki.ultil.EventShowExplainAnswer;
import com.belmevex.janki.view.WanaKanaJava;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance handles one question page; the host must be an ExcessLevelActivity, because
 * onCreate casts to it and the click handlers call it.
 */
public class QuestionExcessLevelFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate; a key written by one must be read by the
     * same name in the other.
     */
    private static final String ID_QUESTION = "id_question";
    private static final String QUESTION = "question";
    private static final String ANSWERS = "answers";
    private static final String HIGHLIGHT = "highlight";
    private static final String PHONETIC = "phonetic";
    private static final String MEAN = "mean";
    private static final String TRANSLATION = "translation";
    private static final String SENTENCE = "sentence";
    private static final String HANTU = "hantu";
    private static final String WORD = "word";
    private static final String CORRECT_ANSWER = "correct_answer";
    private static final String POSITION = "position";
    /**
     * Static, so one value serves every instance; while true, checkShowHint reveals the correct
     * card and locks all cards, and any instance's onDestroy resets it.
     */
    public static boolean requestShowHint = false;
    /**
     * Number of the card the user last picked, from 1 to 4, or 0 before any pick; it is stored in
     * checkedAnswerList.
     */
    private int indexAnswer = 0;
    private String question, answers, highlight, highlightQuestion, phonetic, mean, translation, sentence, hantu,
            title, word, hanviet, result, titleQues, titleColor, hanvietPairs;
    private TextView tvExplainWord, tvExplainHanViet, tvExplainMean, tvExampleWord, tvExampleHanViet;
    private TextView[] arrTvAnswers;
    private CardView[] arrCardAnswer;
    private WebView webviewQuestion;
    private RelativeLayout layoutContent;
    private int heightWebview = 0;
    private LinearLayout linearExplain;
    private HtmlHelper htmlHelper;
    private TextToSpeech textToSpeech;
    /**
     * correct_answer counts from 1 to 4, so the code subtracts one to index the card arrays;
     * position is the zero-based slot in the activity's static lists.
     */
    private int correct_answer, position, idQuestion;
    private List<String> stringList;
    private ExcessLevelActivity excessLevelActivity;

    private RelativeLayout quickSearch;
    private ProgressBar pbQuickSearch;
    private View viewSearchQuickSearch;
    private TextView tvRefer;
    private ImageView btnSpeakQuickSearch;
    private TextView tvWordQuickSearch;
    private TextView tvMeanQuickSearch;
    private AppCompatButton btnCloseQuickSearch;
    private AppCompatButton btnCopyQuickSearch;

    private final int tabPos = 0;
    private String textSelection = "";
    private final StringBuilder titleExplain = new StringBuilder();
    private final String explainColor = "rgba(255,255,255)";
    private final String size = "18";
    /**
     * Holds the search task in flight so that a newer selection can cancel it before starting its
     * own.
     */
    private SearchHelper<WordJSONObject> searchHelper;

    /**
     * position is expected to count from 1, because onCreate subtracts one; answers is a
     * bracketed, quoted, comma-separated list that setStringToTextView takes apart.
     */
    public static QuestionExcessLevelFragment newInstance(String question, String answers, String highlight,
                                                          String phonetic, String mean, String sentence,
                                                          String translation, String hantu, String word,
                                                          int correct_answer, int position, int idQuestion) {
        QuestionExcessLevelFragment fragment = new QuestionExcessLevelFragment();
        Bundle args = new Bundle();
        args.putString(QUESTION, question);
        args.putString(ANSWERS, answers);
        args.putString(HIGHLIGHT, highlight);
        args.putString(PHONETIC, phonetic);
        args.putString(MEAN, mean);
        args.putString(SENTENCE, sentence);
        args.putString(TRANSLATION, translation);
        args.putString(HANTU, hantu);
        args.putString(WORD, word);
        args.putInt(CORRECT_ANSWER, correct_answer);
        args.putInt(POSITION, position);
        args.putInt(ID_QUESTION, idQuestion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getString(QUESTION);
            answers = getArguments().getString(ANSWERS);
            highlight = getArguments().getString(HIGHLIGHT);
            phonetic = getArguments().getString(PHONETIC);
            mean = getArguments().getString(MEAN);
            sentence = getArguments().getString(SENTENCE);
            translation = getArguments().getString(TRANSLATION);
            hantu = getArguments().getString(HANTU);
            word = getArguments().getString(WORD);
            correct_answer = getArguments().getInt(CORRECT_ANSWER);
            // Argument 3, for example, becomes index 2 in checkedAnswerList and
            // checkClickToGetCorrectAnswerList.
            position = getArguments().getInt(POSITION) - 1;
            idQuestion = getArguments().getInt(ID_QUESTION);
        }
        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        excessLevelActivity = (ExcessLevelActivity) getActivity();

        //tach tung chu
        stringList = new ArrayList<>();
        // Splits the word into single characters; the filter drops any empty strings the split
        // produces, so stringList holds only real characters in their order.
        String[] chars = word.split("");
        for (String ch : chars) {
            if (!ch.equals("")) {
                stringList.add(ch);
            }
        }
        //ghep tu + han viet
        try {
            // hantu must be JSON with a "nameValuePairs" object keyed by character; getString
            // throws on a missing key, which ends the loop and keeps only the pairs built so far.
            JSONObject object = new JSONObject(hantu)
                    .getJSONObject("nameValuePairs");
            for (int i = 0; i < stringList.size(); i++) {
                // Each pair reads "reading - character"; characters A and B with readings ra and
                // rb give "null  ra - A  rb - B" before the null text is removed.
                hanviet = object.getString(stringList.get(i)) + " - " + stringList.get(i);
                // hanvietPairs starts out null, so the first append puts the text "null" in front
                // of the pairs. setStringToTextView removes that text before display.
                hanvietPairs += "  " + hanviet;
            }
        } catch (JSONException e) {
            // If the first lookup already fails, hanvietPairs stays null and setStringToTextView
            // hides the Han-Viet row.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question_excess_level, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The engine starts asynchronously; the callback only sets Japanese and logs failures, so
        // speak may do nothing until the engine is ready.
        textToSpeech = new TextToSpeech(getContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.JAPAN);
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                }
            } else {
                Log.e("TTS", "Initialization failed");
            }
        });
        // init must bind the views first, because setStringToTextView, initUi and checkShowHint
        // all write to them.
        init(view);
        setStringToTextView();
        // Without a question string the WebView is left as the layout defines it and no bridge is
        // added.
        if (question != null) {
            initUi();
        }
        checkShowHint();
    }

    private void initUi() {
        // One-shot listener: it removes itself on the first layout pass and records the content
        // height, using 700 when the measured height is zero or less.
        layoutContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layoutContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        heightWebview = layoutContent.getHeight();
                        if (heightWebview <= 0) {
                            heightWebview = 700;
                        }
                    }
                });

        // setTextQuestion depends on this helper, so it has to exist before the question is
        // loaded.
        htmlHelper = new HtmlHelper(getContext(), "sentence.html");
        webviewQuestion.setBackgroundColor(0);
        webviewQuestion.setVerticalScrollBarEnabled(false);
        webviewQuestion.setVisibility(View.VISIBLE);
        webviewQuestion.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to page scripts as "JSInterface"; a highlight tap opens the popup
        // as type 0 and a text selection opens it as type 1, which hides the search row.
        webviewQuestion.addJavascriptInterface(new JavaScriptInterface(onHighlightClicked, (textSelected, left, top, right, bottom) ->
                showPopupCopy(1, textSelected.trim(), left, top, right, bottom)), "JSInterface");
        // replace underlines every occurrence of highlight, so question "XYX" with highlight "X"
        // becomes "<u>X</u>Y<u>X</u>"; night mode adds the "test" class to the tag.
        String underlined = isNightMode() ? "<u class=\"test\">" + highlight + "</u>" : "<u>" + highlight + "</u>";
        highlightQuestion = question.replace(highlight, underlined);
        // The paragraph's text color follows the theme: white at night and black otherwise.
        highlightQuestion = isNightMode() ? " <p style=\"color:white\">" + highlightQuestion + "</p>" :
                " <p style=\"color:black\">" + highlightQuestion + "</p>";
        title = getContentQues(highlightQuestion);
        setTextQuestion(title);
    }

    /**
     * Builds an empty bold paragraph followed by the question paragraph; a null or empty question
     * gives "<br>" so that the paragraph still has content.
     */
    private String getContentQues(@Nullable String question1) {
        StringBuilder content = new StringBuilder();
        content.append("<p><b>")
                .append("</b></p>")
                .append("<p>")
                .append(question1 == null || question1.isEmpty() ? "<br>" : question1)
                .append("</p>");
        return content.toString();
    }

    /**
     * Both paths set result and titleQues and clear titleColor before loading the page, but the
     * highlight path does its processing on the thread pool and loads from its callback.
     */
    private void setTextQuestion(String text) {
        if (preferenceHelper.getCheckHighLight()) {
            new LoadExcessQuestionHelper(answer -> {
                result = answer;
                titleQues = result;
                titleColor = "";
                webviewQuestion.loadDataWithBaseURL(null, htmlHelper.stringToTitle(result, titleColor, size), "text/html", "utf-8", null);
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text);
        } else {
            result = text;
            // None of these patterns holds a regex metacharacter, so they act literally: "a _ b -
            // c /d" becomes "a _b -c/d".
            result = result.replaceAll("_ ", "_");
            // Newlines become HTML breaks because the text is rendered as HTML, where a raw
            // newline would show as a space.
            result = result.replace("\n", "<br/>");
            result = result.replaceAll("- ", "-");
            result = result.replaceAll(" /", "/");
            result = result.replace("\n", "<br/>");
            titleQues = result;
            titleColor = "";
            webviewQuestion.loadDataWithBaseURL(null, htmlHelper.stringToTitle(result, titleColor, size), "text/html", "utf-8", null);

        }
    }

    /**
     * For example ["x","y","z","w"] loses its quotes and brackets to give x,y,z,w, and the four
     * parts fill the answer views as "1. x" through "4. w".
     */
    private void setStringToTextView() {
        answers = answers.replace("\"", "");
        answers = answers.replace("[", "");
        answers = answers.replace("]", "");
        String[] separated = answers.split(",");
        for (int i = 0; i < separated.length; i++) {
            // Labels count from 1 to match the card numbers that onClick and onClickAnswer use.
            arrTvAnswers[i].setText((i + 1) + ". " + separated[i]);
        }
        // The header shows the target word followed by its reading in Japanese brackets.
        tvExplainWord.setText(highlight + " 「" + phonetic + "」");
        tvExplainMean.setText(getResources().getString(R.string.example_mean) + mean);
        tvExampleWord.setText(sentence);
        tvExampleHanViet.setText(translation);
        // hanvietPairs stays null when no reading was built. The Han-Viet row is then hidden
        // instead of showing an empty label.
        if (hanvietPairs != null) {
            hanvietPairs = hanvietPairs.replace("null", "");
            tvExplainHanViet.setText(getResources().getString(R.string.hanviet) + ":" + hanvietPairs);
        } else {
            tvExplainHanViet.setVisibility(View.GONE);
        }
    }

    /**
     * Index 0 to 3 in both arrays stands for card 1 to 4, so answer number n maps to element n -
     * 1.
     */
    private void init(@NonNull View view) {
        tvExplainWord = view.findViewById(R.id.tvExplainWord);
        tvExplainHanViet = view.findViewById(R.id.tvExplainHanViet);
        tvExplainMean = view.findViewById(R.id.tvExplainMean);
        tvExampleWord = view.findViewById(R.id.tvExampleWord);
        tvExampleHanViet = view.findViewById(R.id.tvExampleHanViet);
        linearExplain = view.findViewById(R.id.linearExplain);
        arrTvAnswers = new TextView[4];
        arrCardAnswer = new CardView[4];
        arrTvAnswers[0] = view.findViewById(R.id.tvAnswers1);
        arrTvAnswers[1] = view.findViewById(R.id.tvAnswers2);
        arrTvAnswers[2] = view.findViewById(R.id.tvAnswers3);
        arrTvAnswers[3] = view.findViewById(R.id.tvAnswers4);
        arrCardAnswer[0] = view.findViewById(R.id.card1);
        arrCardAnswer[1] = view.findViewById(R.id.card2);
        arrCardAnswer[2] = view.findViewById(R.id.card3);
        arrCardAnswer[3] = view.findViewById(R.id.card4);
        webviewQuestion = view.findViewById(R.id.webview_question);
        layoutContent = view.findViewById(R.id.layout_content);
        quickSearch = view.findViewById(R.id.quick_search);
        viewSearchQuickSearch = view.findViewById(R.id.view_search_quick_search);
        tvRefer = view.findViewById(R.id.tv_refer);
        btnSpeakQuickSearch = view.findViewById(R.id.btn_speak_quick_search);
        tvWordQuickSearch = view.findViewById(R.id.tv_word_quick_search);
        tvMeanQuickSearch = view.findViewById(R.id.tv_mean_quick_search);
        pbQuickSearch = view.findViewById(R.id.pb_quick_search);
        btnCopyQuickSearch = view.findViewById(R.id.btn_copy_quick_search);
        btnCloseQuickSearch = view.findViewById(R.id.btn_close_quick_search);
        btnCloseQuickSearch.setOnClickListener(this);
        btnSpeakQuickSearch.setOnClickListener(this);
        btnCopyQuickSearch.setOnClickListener(this);
        btnSpeakQuickSearch.setOnClickListener(this);
        for (int i = 0; i < 4; i++)
            arrCardAnswer[i].setOnClickListener(this);
        // Non-Vietnamese users never see the Han-Viet row; setStringToTextView can also hide it
        // when no pairs were built.
        if (!isVietNamese()) {
            tvExplainHanViet.setVisibility(View.GONE);
        }
    }

    /**
     * Blank selections are ignored; type 0 keeps the search row of the popup visible.
     */
    private final TextSelectCallback onHighlightClicked = (textSelected, left, top, right, bottom) -> {
        if (textSelected.trim().isEmpty()) return;
        showPopupCopy(0, textSelected.trim(), left, top, right, bottom);
    };

    /**
     * The word, speaker and reference views come back whatever the result is, but meanings appear
     * only when the data list is non-empty; otherwise the meaning row stays hidden.
     */
    private final WordCallback onPostExecuteQS = new WordCallback() {
        @Override
        public void execute(WordJSONObject object) {
            pbQuickSearch.setVisibility(View.GONE);
            tvWordQuickSearch.setVisibility(View.VISIBLE);
            btnSpeakQuickSearch.setVisibility(View.VISIBLE);
            tvRefer.setVisibility(View.VISIBLE);
            if (object == null) return;
            List<WordJSONObject.Datum> result = object.getData();
            if (result == null || result.isEmpty()) return;
            setPopup(result);
        }
    };

    /**
     * The JavaScript bridge calls in off the UI thread, so all the view work is posted to the UI
     * thread; the coordinates arrive as strings and only bottom is used.
     */
    private void showPopupCopy(int tp, String text, String left, String top, String right, String bottom) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (text.isEmpty()) {
                quickSearch.setVisibility(View.GONE);
                return;
            }
            // Selecting the same text again while the popup is open does nothing, which avoids
            // running a second search.
            if (textSelection.equals(text) && quickSearch.getVisibility() == View.VISIBLE) return;
            textSelection = text;

            // place the popup just below the selected text
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) quickSearch.getLayoutParams();
            // Margin = round((bottom + 40) * 1.04) * density; for bottom "100" and density 2 that
            // is round(145.6) = 146, times 2, giving 292 px.
            params.setMargins(0, (int) (Math.round((Float.parseFloat(bottom) + 40) * 1.04f)
                    * getResources().getDisplayMetrics().density), 0, 0);
            quickSearch.setLayoutParams(params);
            quickSearch.requestLayout();

            quickSearch.setVisibility(View.VISIBLE);
            // Cancelling the previous task stops a late result for older text from overwriting the
            // popup.
            if (searchHelper != null && !searchHelper.isCancelled())
                searchHelper.cancel(true);
            tvWordQuickSearch.setText(text);
            tvMeanQuickSearch.setVisibility(View.GONE);
            viewSearchQuickSearch.setVisibility(tp == 1 ? View.GONE : View.VISIBLE);
            pbQuickSearch.setVisibility(View.VISIBLE);
            tvWordQuickSearch.setVisibility(View.GONE);
            tvRefer.setVisibility(View.GONE);
            btnSpeakQuickSearch.setVisibility(View.GONE);
            searchHelper = new SearchHelper<>(null, getContext(), WordJSONObject.class);
            searchHelper.setWordCallback(onPostExecuteQS);
            // The search runs on the thread pool with the arguments "word", the selected text and
            // "5", and reports back through onPostExecuteQS.
            searchHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "word", text, "5");
        });
    }

    /**
     * Work runs after the scale animation, with factor 0.96; every click except the speaker first
     * hides the popup, so the close case only repeats that.
     */
    @Override
    public void onClick(View v) {
        AnimationHelper.ScaleAnimation(v, () -> {
            if (v.getId() != R.id.btn_speak_quick_search) hidePopupWord();
            switch (v.getId()) {
                case R.id.btn_close_quick_search:
                    quickSearch.setVisibility(View.GONE);
                    break;
                case R.id.btn_copy_quick_search:
                    copyToClipboard();
                    break;
                case R.id.btn_speak_quick_search:
                    speak(textSelection);
                    break;
                case R.id.card1:
                    indexAnswer = 1;
                    onClickAnswer(1);
                    // The choice, counting from 1, is recorded only after onClickAnswer has
                    // colored the cards and notified the activity.
                    ExcessLevelActivity.checkedAnswerList.set(position, indexAnswer);
                    break;
                case R.id.card2:
                    indexAnswer = 2;
                    onClickAnswer(2);
                    ExcessLevelActivity.checkedAnswerList.set(position, indexAnswer);
                    break;
                case R.id.card3:
                    indexAnswer = 3;
                    onClickAnswer(3);
                    ExcessLevelActivity.checkedAnswerList.set(position, indexAnswer);
                    break;
                case R.id.card4:
                    indexAnswer = 4;
                    onClickAnswer(4);
                    ExcessLevelActivity.checkedAnswerList.set(position, indexAnswer);
                    break;
            }
        }, 0.96F);
    }

    private void speak(String text) {
        // QUEUE_FLUSH drops any utterance still playing or queued and speaks this text at once.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    private void copyToClipboard() {
        // Nothing is copied when no text has been selected yet; the toast appears only after the
        // clip is set.
        if (textSelection.isEmpty() || getActivity() == null) return;
        ClipboardManager clipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied text", textSelection);
        if (clipboard == null) return;
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    private void hidePopupWord() {
        if (quickSearch == null || quickSearch.getVisibility() != View.VISIBLE) return;
        quickSearch.setVisibility(View.GONE);
    }

    /**
     * If the answer is 3 and the user picks 1, card index 0 turns wrong, index 2 turns right and
     * wrongAnswer(1) is called; a right pick colors only that card.
     */
    private void onClickAnswer(int answerSelection) {
        if (answerSelection != correct_answer) {
            arrCardAnswer[answerSelection - 1].setCardBackgroundColor(getResources().getColor(R.color.colorWrong));
            arrCardAnswer[correct_answer - 1].setCardBackgroundColor(getResources().getColor(R.color.colorRight));
            arrCardAnswer[correct_answer - 1].setCardElevation(0);
            excessLevelActivity.wrongAnswer(1);
        } else {
            arrCardAnswer[answerSelection - 1].setCardBackgroundColor(getResources().getColor(R.color.colorRight));
            arrCardAnswer[answerSelection - 1].setCardElevation(0);
            excessLevelActivity.rightAnswer(1);
        }
        // Locking every card means one pick per question; checkShowHint locks them the same way.
        for (int i = 0; i < 4; i++) {
            arrCardAnswer[i].setClickable(false);
        }
        linearExplain.setVisibility(View.VISIBLE);
        // Stores the correct number, not the pick, at this question's slot.
        ExcessLevelActivity.checkClickToGetCorrectAnswerList.set(position, correct_answer);
    }

    /**
     * Registration happens in onStart and removal in onDestroy; each event re-runs checkShowHint,
     * which acts only while requestShowHint is true.
     */
    @Subscribe
    public void showExplain(final EventShowExplainAnswer event) {
        checkShowHint();
    }

    /**
     * A correct_answer outside 1 to 4 colors no card, but the panel is still shown and the cards
     * are still locked.
     */
    public void checkShowHint() {
        if (requestShowHint) {
            linearExplain.setVisibility(View.VISIBLE);
            switch (correct_answer) {
                case 1:
                    arrCardAnswer[0].setCardBackgroundColor(getResources().getColor(R.color.colorRight));
                    arrCardAnswer[0].setCardElevation(0);
                    break;
                case 2:
                    arrCardAnswer[1].setCardBackgroundColor(getResources().getColor(R.color.colorRight));
                    arrCardAnswer[1].setCardElevation(0);
                    break;
                case 3:
                    arrCardAnswer[2].setCardBackgroundColor(getResources().getColor(R.color.colorRight));
                    arrCardAnswer[2].setCardElevation(0);
                    break;
                case 4:
                    arrCardAnswer[3].setCardBackgroundColor(getResources().getColor(R.color.colorRight));
                    arrCardAnswer[3].setCardElevation(0);
                    break;
            }
            for (int i = 0; i < 4; i++) {
                arrCardAnswer[i].setClickable(false);
            }
        }
    }

    /**
     * Meanings of every matching entry are joined with blank lines; the reading comes from the
     * first matching entry whose word equals the selection and has a phonetic, turned into
     * hiragana if needed.
     */
    private void setPopup(List<WordJSONObject.Datum> result) {
        StringBuilder means = new StringBuilder();
        StringBuilder phonetic = new StringBuilder();
        String phoneticWord;
        for (WordJSONObject.Datum datum : result) {
            if (datum.isMatches()) {
                if (means.length() != 0)
                    means.append("<br><br>");
                means.append(convertMeansWord(datum.getMeans()));
                // Once phonetic holds a value, later entries add only meanings.
                if (!TextUtils.isEmpty(phonetic) || !datum.getWord().trim().equals(textSelection) ||
                        datum.getPhonetic() == null || datum.getPhonetic().isEmpty()) continue;
                phoneticWord = datum.getPhonetic();
                WanaKanaJava wanaKanaJava = new WanaKanaJava(false);
                if (!wanaKanaJava.isHiragana(phoneticWord))
                    phoneticWord = wanaKanaJava.toHiragana(phoneticWord);
                phonetic.append("「").append(phoneticWord).append("」");
            }
        }
        // For Vietnamese users a non-empty mini-kanji string from MiniKanjiHelper is added after
        // the reading.
        if (isVietNamese()) {
            String miniKanji = MiniKanjiHelper.getMiniKanji(textSelection);
            if (!miniKanji.equals(""))
                phonetic.append(miniKanji);
        }
        String word = getString(R.string.word_qs_style, "#f86e42",
                textSelection, "#FFFFFF", phonetic.toString());
        // The flag form of Html.fromHtml exists only from API 24, so older devices use the
        // deprecated overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvWordQuickSearch.setText(Html.fromHtml(word, Html.FROM_HTML_MODE_COMPACT));
            tvMeanQuickSearch.setText(Html.fromHtml(means.toString(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            //noinspection deprecation
            tvWordQuickSearch.setText(Html.fromHtml(word));
            //noinspection deprecation
            tvMeanQuickSearch.setText(Html.fromHtml(means.toString()));
        }
        tvMeanQuickSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a kind header only when the kind differs from the previous one; codes "n,v" become "☆ "
     * plus both mapped labels joined by ", ", and each meaning follows as " ◦ text" on its own
     * line.
     */
    private String convertMeansWord(ArrayList<WordJSONObject.Mean> meanArr) {
        StringBuilder mean = new StringBuilder();
        String current_kind = "";
        for (WordJSONObject.Mean object : meanArr) {
            if (object.getKind() != null && !object.getKind().isEmpty() && !current_kind.equals(object.getKind())) {
                String[] kinds = object.getKind().split(",");
                StringBuilder new_kind = new StringBuilder();
                for (String k : kinds) {
                    new_kind.append(new_kind.length() == 0
                            ? KindMapHelper.getKind(k.trim(), getContext()) : ", "
                            + KindMapHelper.getKind(k.trim(), getContext()));
                }
                // mean.length() is checked before this append, so only the very first item has no
                // leading break.
                mean.append(String.format("<font color = '%s'>%s</font>", "#009688",
                        mean.length() == 0 ? "☆ " + new_kind : "<br><br>☆ " + new_kind));
                current_kind = object.getKind();
            }
            mean.append(String.format("<font color = '%s'>%s</font>", "#ff9f2f",
                    mean.length() == 0 ? " ◦ " + object.getMean() : "<br> ◦ " + object.getMean()));
        }
        return mean.toString();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the activity gets this question's id each time the page comes
        // back.
        super.onResume();
        excessLevelActivity.getDataInFragment(idQuestion);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again while the instance is still registered, and the check avoids
        // registering it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Stopping and shutting down releases the speech engine that onViewCreated created.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
        // Reset for every instance, because the flag is static.
        requestShowHint = false;
        EventBus.getDefault().unregister(this);
    }
}
