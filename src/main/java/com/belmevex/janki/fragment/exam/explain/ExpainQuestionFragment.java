/*
 * Shows an exam question's HTML explanation in a WebView and offers a quick-lookup popup for text
 * the user selects in it. Page JavaScript calls back through the "JSInterface" bridge with the
 * selection and its position, and showPopupCopy cleans the text, places the popup below it and
 * resets its contents on the UI thread. A separate callback takes a dictionary lookup result, may
 * patch in a reading for kanji-reading questions, stores the result in WordJSONDB and renders the
 * word and its meanings into the popup as HTML. The popup's buttons copy, speak through an online
 * helper or a local Japanese TextToSpeech, or close it.
 */
package com.belmevex.janki.fragment.exam.explain;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.database.WordJSONDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.KindMapHelper;
import com.belmevex.janki.helper.MiniKanjiHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.SearchHelper;
import com.belmevex.janki.helper.SpeakTextHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.JavaScriptInterface;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.listener.WordCallback;
import com.belmevex.janki.model.exam.PracticeJSONObject;
import com.belmevex.janki.model.exam.WordJSONItem;
import com.belmevex.janki.model.word.VerbObj;
import com.belmevex.janki.model.word.WordJSONObject;
import com.belmevex.janki.model.word.WordJSONObject.Datum;
import com.belmevex.janki.model.word.WordJSONObject.Mean;
import com.belmevex.janki.multi_language.LocaleManager;
import com.belmevex.janki.ultil.VNCharacterUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExpainQuestionFragment extends BaseFragment {


    @BindView(R.id.webview_explain)
    WebView webview_explain;

    @BindView(R.id.quick_search)
    RelativeLayout quick_search;
    @BindView(R.id.btn_speak_quick_search)
    ImageView btn_speak_quick_search;
    @BindView(R.id.tv_word_quick_search)
    TextView tv_word_quick_search;
    @BindView(R.id.tv_mean_quick_search)
    TextView tv_mean_quick_search;
    @BindView(R.id.view_search_quick_search)
    View view_search_quick_search;
    @BindView(R.id.pb_quick_search)
    ProgressBar pb_quick_search;

    @BindString(R.string.connect_network)
    String connect_network;

    /**
     * The cleaned selection last accepted by the popup; copy, speak, lookup, store and save all
     * read it. It starts empty, so copy does nothing before any selection.
     */
    private String textSelection = "";
    /**
     * Parsed from QUESTION_CONTENT; with the one-argument factory there is no such key, Gson
     * returns null for the null string and this stays null.
     */
    private PracticeJSONObject.Question question;
    private SearchHelper<WordJSONObject> searchHelper;
    private TextToSpeech textToSpeech;

    /**
     * Created only for questions of the kanji-reading kind; its entries' word and name pairs
     * override phonetics in onPostExecuteQS.
     */
    private List<VerbObj> hiraGetList;
    private String kind;
    private VoidCallback saveWordListener;

    public ExpainQuestionFragment() {
    }

    public static ExpainQuestionFragment newInstance(String explainContent) {
        Bundle args = new Bundle();
        args.putString("EXPLAIN_CONTENT", explainContent);
        ExpainQuestionFragment fragment = new ExpainQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ExpainQuestionFragment newInstance(String explainContent, String questionContent) {
        Bundle args = new Bundle();
        args.putString("EXPLAIN_CONTENT", explainContent);
        args.putString("QUESTION_CONTENT", questionContent);
        ExpainQuestionFragment fragment = new ExpainQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explain_question, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        webview_explain.setBackgroundColor(Color.TRANSPARENT);
        webview_explain.setVerticalScrollBarEnabled(false);
        webview_explain.getSettings().setJavaScriptEnabled(true);
        webview_explain.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webview_explain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The selection is trimmed before cleaning; the four position values arrive as strings and
        // only posHeight is used.
        webview_explain.addJavascriptInterface(new JavaScriptInterface((wordSelection, posLeft, posRight, posHeight, imgPos) -> {
            showPopupCopy(wordSelection.trim(), posLeft, posRight, posHeight, imgPos);
        }), "JSInterface");

        Bundle bundle = getArguments();
        if (bundle != null) {
            String content = bundle.getString("EXPLAIN_CONTENT", "");
            question = new Gson().fromJson(bundle.getString("QUESTION_CONTENT"), PracticeJSONObject.Question.class);
            loadTitle(content);

            // The kind is lowercased before the comparison, so the literal must stay lowercase.
            if (question != null && question.getKind().toLowerCase().equals("cách đọc kanji"))
                hiraGetList = new ArrayList<>();
        }

        // Created on every view creation and shut down in onDetach; the speak button falls back to
        // it when offline.
        textToSpeech = new TextToSpeech(getContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.JAPAN);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                } else {
                    Log.e("TTS", "Something wrong");
                }
            } else {
                Log.e("TTS", "Initialization failed");
            }
        });
    }

    private void showPopupCopy(String textSelection, String posLeft, String posRight, String posHeight, String imgPos) {
        // Runs in this order: accents are removed, then Latin letters, digits and . : ; are
        // stripped, then any bracketed span. The bracket patterns are greedy and run from the
        // first opening bracket to the last closing one. Example: text that reaches the letter
        // filter as 漢字 (kanji) becomes 漢字 () and then 漢字 followed by a space.
        String cleanString = VNCharacterUtils.removeAccent(textSelection).replaceAll("[a-zA-Z0-9.:;]", "").replaceAll("\\(.*\\)", "").replaceAll("\\[.*]", "");
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // A selection made only of Latin text, digits or bracketed parts cleans to empty and
            // hides the popup.
            if (cleanString.isEmpty()) {
                quick_search.setVisibility(View.GONE);
                return;
            }

            this.textSelection = cleanString.trim();
            // A cleanString made only of whitespace sets textSelection to empty and returns here,
            // leaving the popup's visibility as it was.
            if (this.textSelection.length() == 0) return;

            // Place the popup just below the selected text
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quick_search.getLayoutParams();
            // 12 is added to posHeight, the sum is scaled by 1.04 and rounded, then multiplied by
            // the display density. Example: "100" at density 2 gives round(112 × 1.04) = 116, so
            // the top margin is 232 px. A non-numeric posHeight throws NumberFormatException
            // inside the posted runnable.
            int height = (int) (Math.round((12 + Float.parseFloat(posHeight)) * 1.04f) * getResources().getDisplayMetrics().density);
            layoutParams.setMargins(0, height, 0, 0);
            quick_search.setLayoutParams(layoutParams);
            quick_search.requestLayout();
            quick_search.setVisibility(View.VISIBLE);

            if (searchHelper != null && !searchHelper.isCancelled())
                searchHelper.cancel(true);

            tv_word_quick_search.setText(cleanString);
            tv_mean_quick_search.setVisibility(View.GONE);
            // Offline, the search view is hidden and the word label shows the connect_network
            // message instead of the selection. The meaning stays hidden until setPopup shows it.
            view_search_quick_search.setVisibility(!NetworkHelper.isNetWork(getContext()) ? View.GONE : View.VISIBLE);
            btn_speak_quick_search.setVisibility(View.GONE);
            if (!NetworkHelper.isNetWork(getContext())) tv_word_quick_search.setText(connect_network);
            tv_word_quick_search.setTextSize(15);
        });
    }

    /**
     * Hides the progress bar before anything else, so it clears even when the result is null or
     * has no data. Those two cases return early with the meaning still hidden.
     */
    private final WordCallback onPostExecuteQS = wordJSONObject -> {
        pb_quick_search.setVisibility(View.GONE);
        if (wordJSONObject == null) return;
        List<Datum> listDatum = wordJSONObject.getData();
        if (listDatum == null || listDatum.isEmpty()) return;

        // For kanji-reading questions, the first hiraGetList entry whose word equals the selection
        // gives its name as the phonetic of the first matching datum with the same trimmed word.
        // The outer loop stops after the first patch; entries that find no datum let the search go
        // on.
        if (question.getKind().toLowerCase().equals("cách đọc kanji") && hiraGetList != null) {
            for (VerbObj verbObj : hiraGetList) {
                if (!verbObj.getWord().equals(textSelection)) continue;
                boolean isMatched = false;
                for (Datum datum : listDatum) {
                    if (datum.isMatches() && datum.getWord().trim().equals(textSelection)) {
                        datum.setPhonetic(verbObj.getName());
                        isMatched = true;
                        break;
                    }
                }
                if (isMatched) break;
            }
        }

        // The result, with any patched phonetic, is stored under the selection and the current
        // language before it is shown.
        WordJSONDB.saveDataWord(new WordJSONItem(textSelection, new Gson().toJson(wordJSONObject)), LocaleManager.getLanguagePref(getContext()));
        setPopup(listDatum);

    };

    /**
     * Joins the meanings of every matching datum with a blank line between them. The phonetic
     * comes from the first matching datum whose trimmed word equals the selection and whose
     * phonetic is non-empty; it is passed through StringHelper.convertKanjiToHira and wrapped in
     * 「」.
     */
    private void setPopup(List<Datum> datumArrayList) {
        // Set Word Phonetic
        String phonetic = "";
        StringBuilder textMean = new StringBuilder();
        for (Datum datum : datumArrayList) {
            if (!datum.isMatches()) continue;
            if (textMean.length() != 0) textMean.append("<br><br>");
            textMean.append(convertMeansWord(datum.getMeans()));

            if (phonetic.isEmpty() && datum.getWord().trim().equals(textSelection) && datum.getPhonetic() != null && !datum.getPhonetic().isEmpty())
                phonetic = "「" + StringHelper.convertKanjiToHira(textSelection, datum.getPhonetic()) + "」";
        }
        // Only for the "vi" language preference is the MiniKanji text added after the phonetic,
        // and only when it is non-empty.
        if (LocaleManager.getLanguagePref(getContext()).equals("vi")) {
            String miniKanji = MiniKanjiHelper.getMiniKanji(textSelection);
            if (!miniKanji.equals("")) phonetic += miniKanji;
        }
        // The format resource is filled in this order: word colour, selection, phonetic colour,
        // phonetic. The result is then parsed as HTML below.
        final String word = getString(R.string.word_qs_style, "#3258A3", textSelection, "#525252", phonetic);

        // Set text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_word_quick_search.setText(Html.fromHtml(word, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST));
            tv_mean_quick_search.setText(Html.fromHtml(textMean.toString(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST));
        } else {
            tv_word_quick_search.setText(Html.fromHtml(word));
            tv_mean_quick_search.setText(Html.fromHtml(textMean.toString()));
        }
        tv_mean_quick_search.setVisibility(View.VISIBLE);

    }

    /**
     * Emits a red ☆ header whenever a mean's kind is non-empty and differs from the last header's
     * kind, then a blue ◆ line for each mean. Each comma-separated part of a kind is trimmed,
     * mapped through KindMapHelper and joined with ", ". Example: kinds "n, vs", "n, vs", "adj"
     * give one header over the first two lines and a second, after a blank line, over the third. A
     * mean with an empty kind leaves previousKind as it was.
     */
    private String convertMeansWord(ArrayList<Mean> meanList) {
        StringBuilder result = new StringBuilder();

        String previousKind = "";
        for (Mean mean : meanList) {
            if (mean.getKind() != null && !mean.getKind().isEmpty() && !previousKind.equals(mean.getKind())) {
                String[] kindList = mean.getKind().split(",");
                StringBuilder kindResult = new StringBuilder();
                for (String kind : kindList) {
                    kindResult.append(kindResult.length() == 0 ? KindMapHelper.getKind(kind.trim(), getContext()) : ", " + KindMapHelper.getKind(kind.trim(), getContext()));
                }
                result.append(String.format("<font color = '%s'>%s</font>", "#A32B2E", result.length() == 0 ? "☆ " + kindResult : "<br><br>☆ " + kindResult));
                previousKind = mean.getKind();
            }
            result.append(String.format("<font color = '%s'>%s</font>", "#3258A3", result.length() == 0 ? " ◆ " + mean.getMean() : "<br> ◆ " + mean.getMean()));
        }

        return result.toString();
    }

    /**
     * True only when my_vocab.json parses as a string list that contains the trimmed word; an
     * empty file, malformed JSON or a null parse all give false.
     */
    private boolean checkWordExist(String word) {
        if (getActivity() == null) return false;
        String json = GlobalHelper.readData(getActivity(), "my_vocab.json");
        if (json.isEmpty()) {
            return false;
        }
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        List<String> list = null;
        try {
            list = new Gson().fromJson(json, listType);
        } catch (JsonSyntaxException e) {
            // malformed file is treated as an empty list
        }
        if (list == null) return false;
        return list.contains(word.trim());
    }

    public void loadTitle(String content) {
        if (webview_explain != null) {
            // Does nothing until the WebView is bound; the content is loaded as UTF-8 HTML with no
            // base URL.
            webview_explain.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The engine is stopped and released here and created again on the next onViewCreated.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_copy_quick_search, R.id.btn_save_quick_search, R.id.btn_speak_quick_search, R.id.btn_close_quick_search})
    void action(View view) {
        // Every button except speak hides the popup first, so copy also dismisses it; speak leaves
        // it open.
        if (view.getId() != R.id.btn_speak_quick_search) hidePopupWord();
        switch (view.getId()) {
            case R.id.btn_copy_quick_search:
                copyToClipboard();
                break;
            case R.id.btn_speak_quick_search:
                // Online, speech goes through SpeakTextHelper; offline it uses the local
                // TextToSpeech. Both run after a 0.96 scale animation on the button.
                if (NetworkHelper.isNetWork(getContext()))
                    AnimationHelper.ScaleAnimation(view, () -> SpeakTextHelper.SpeakText(getContext(), textSelection), 0.96f);
                else
                    AnimationHelper.ScaleAnimation(view, () -> GlobalHelper.speakText(textToSpeech, textSelection), 0.96f);
                break;

            case R.id.btn_close_quick_search:
                quick_search.setVisibility(View.GONE);
                break;
        }
    }

    private void hidePopupWord() {
        if (quick_search != null && quick_search.getVisibility() == View.VISIBLE)
            quick_search.setVisibility(View.GONE);
    }

    private void copyToClipboard() {
        // Nothing is copied while textSelection is empty, for example after a whitespace-only
        // selection.
        if (!textSelection.isEmpty() && getActivity() != null) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied text", textSelection);
            if (clipboard == null) return;
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), getString(R.string.copied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles textSelection in the list read from my_vocab.json: if it is present, its first
     * occurrence is removed; otherwise it is inserted at the front. An empty file or malformed
     * JSON starts from an empty list.
     */
    private void saveWord() {
        if (getActivity() == null) return;
        String json = GlobalHelper.readData(getActivity(), "my_vocab.json");
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        List<String> list;
        if (json.isEmpty()) list = new ArrayList<>();
        else {
            try {
                list = new Gson().fromJson(json, listType);
            } catch (JsonSyntaxException e) {
                list = new ArrayList<>();
            }
        }

        // index tracks the position for remove(int). Returning right after the removal keeps the
        // for-each loop from going on over a changed list, which would throw
        // ConcurrentModificationException.
        int index = 0;
        for (String s : list) {
            if (s.equals(textSelection)) {
                list.remove(index);
                return;
            }
            index++;
        }

        list.add(0, textSelection);
    }
}
