/*
 * Shows a fixed list of review words as RecyclerView rows. A row stays in a loading state until
 * its word's dictionary data arrives. On binding an unloaded row it asks detailWordListener for
 * the details. When the details come back, setDetailVocabs stores them on the matching
 * WordReviewObject and hands the row's index to a callback, which can then refresh that row.
 * Loaded rows get the word's reading and a coloured HTML list of meanings grouped by word kind,
 * plus speaker and detail buttons that pass the word back through StringCallback listeners.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.KindMapHelper;
import com.belmevex.janki.helper.MiniKanjiHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.exam.WordReviewListener;
import com.belmevex.janki.model.exam.WordReviewObject;
import com.belmevex.janki.model.word.WordJSONObject;

import java.util.ArrayList;
import java.util.List;

public class VocabQuestionAdapter extends RecyclerView.Adapter<VocabQuestionAdapter.ViewHolder> {

    private final Context context;
    private final StringCallback speakerListener, clickDetailListener;
    private final WordReviewListener detailWordListener;
    private final List<WordReviewObject> vocabAnalysisList;
    private final String languageDevice;
    /**
     * Replaced by setNewVocabsList; the list is held by reference, not copied.
     */
    private List<String> vocabs;
    /**
     * Read once in the constructor, so a later change in connectivity does not show or hide the
     * detail button until a new adapter is built.
     */
    private final boolean isHasNetwork;

    public VocabQuestionAdapter(Context context, List<WordReviewObject> vocabAnalysisList, String languageDevice,
                                WordReviewListener detailWordListener, StringCallback speakerListener, List<String> vocabs, StringCallback clickDetailListener) {
        this.vocabAnalysisList = vocabAnalysisList;
        this.context = context;
        this.languageDevice = languageDevice;
        this.detailWordListener = detailWordListener;
        this.speakerListener = speakerListener;
        this.vocabs = vocabs;
        this.clickDetailListener = clickDetailListener;
        this.isHasNetwork = NetworkHelper.isNetWork(context);
    }

    @NonNull
    @Override
    public VocabQuestionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vocab_question, parent, false));
    }

    /**
     * Scans the list in order and stops at the first entry whose word equals the given word. It
     * stores the data and passes that entry's index to the listener. If no entry matches, nothing
     * is stored and the listener is never called.
     */
    public void setDetailVocabs(String word, WordJSONObject wordObject, OnItemClickListener listener){
        if(vocabAnalysisList == null) return;

        int pos = 0;
        for (WordReviewObject e: vocabAnalysisList){
            if(e.getWord().equals(word)){
                e.setWordObject(wordObject);
                listener.onItemClick(pos);
                break;
            }
            ++pos;
        }
    }

    /**
     * The new saved-word list is kept even when vocabAnalysisList is null. The listener gets the
     * index of the first row showing mWord, so the caller can refresh that row.
     */
    public void setNewVocabsList(String mWord, List<String> vocabs, OnItemClickListener listener){
        this.vocabs = vocabs;

        if(vocabAnalysisList == null) return;
        int pos = 0;
        for(WordReviewObject e: vocabAnalysisList){
            if(e.getWord().equals(mWord)){
                listener.onItemClick(pos);
                break;
            }
            ++pos;
        }
    }

    /**
     * Builds the HTML for one entry's meanings. A kind heading is written only when the kind text
     * differs from the last non-empty kind. For example, means ("n", A), ("n", B), ("v", C) give
     * "☆ noun-label" followed by the A and B lines, then a blank line and "☆ verb-label" followed
     * by the C line.
     */
    private String convertMeansWord(ArrayList<WordJSONObject.Mean> means){
        StringBuilder result = new StringBuilder();
        String prevKind = "";
        for (WordJSONObject.Mean item: means) {
            if (item.getKind() != null && !item.getKind().isEmpty()){
                // Means with an empty or null kind leave prevKind unchanged, so a kind heading is
                // not repeated after them.
                if(!prevKind.equals(item.getKind())) {
                    String[] lsKind = item.getKind().split(",");
                    StringBuilder kinds = new StringBuilder();

                    for (String kind : lsKind) {
                        // A kind like "n, vs" is split on commas; each trimmed part is mapped
                        // through KindMapHelper.getKind and the labels are joined with ", ".
                        kinds.append((kinds.length() == 0) ? KindMapHelper.getKind(kind.trim(), context) : ", " + KindMapHelper.getKind(kind.trim(), context));
                    }
                    String colorKind = "#32BEA6";
                    // The first heading in the output gets no leading breaks; later headings get
                    // two, which leaves a blank line before each new group.
                    String formatKind = String.format("<font color = '%s'>%s</font>", colorKind, ((result.length() == 0) ? "☆ " : "<br><br>☆ ") + kinds);
                    result.append(formatKind);
                    prevKind = item.getKind();
                }
            }
            String colorMean = "#ffffff";
            // A mean gets a line break before it unless it is the very first text written, which
            // happens only when the first mean has no kind.
            String formatMean = String.format("<font color = '%s'>%s</font>", colorMean, ((result.length() == 0) ? " ◆ " : "<br> ◆ ") + item.getMean());
            result.append(formatMean);
        }
        return result.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull final VocabQuestionAdapter.ViewHolder holder, int position) {
        // Guards against a position past the end of the list.
        if(position < getItemCount()) {
            WordReviewObject item = vocabAnalysisList.get(position);

            holder.tv_word.setText(item.getWord());

            // There are three states. Data with a data list shows the full row. Data whose list is
            // null hides the whole row. No data yet shows the spinner and requests the details.
            if(item.getWordObject() != null){
                if(item.getWordObject().getData() != null){
                    holder.item_view.setVisibility(View.VISIBLE);
                    holder.pb_load.setVisibility(View.GONE);

                    holder.tv_word.setTextColor(holder.colorAccentNight);

                    holder.btn_speaker.setVisibility(View.VISIBLE);
                    holder.btn_save.setVisibility(View.VISIBLE);
                    // Offline the detail button is GONE, so it takes no space in the row.
                    holder.btn_detail.setVisibility(isHasNetwork ? View.VISIBLE : View.GONE);
                    holder.tv_phonetic.setVisibility(View.VISIBLE);
                    holder.tv_mean.setVisibility(View.VISIBLE);

                    StringBuilder meanWord = new StringBuilder();
                    String phonetic = "";
                    // Only entries flagged as matches add to the meaning text, and each later
                    // block is set off by a blank line.
                    for(WordJSONObject.Datum e: item.getWordObject().getData()){
                        if(e.isMatches()){
                            if(meanWord.length() != 0) meanWord.append("<br><br>");
                            String mean = convertMeansWord(e.getMeans());
                            meanWord.append(mean);

                            // The reading comes from the first matching entry whose trimmed word
                            // equals the row's word and whose phonetic is non-empty. It is wrapped
                            // in 「」.
                            if(phonetic.isEmpty() && e.getWord().trim().equals(item.getWord())){
                                if(e.getPhonetic() != null && !e.getPhonetic().isEmpty())
                                    phonetic = "「" + StringHelper.convertKanjiToHira(item.getWord(), e.getPhonetic()) + "」";
                            }
                        }
                    }

                    // Only when the device language is "vi" is the MiniKanjiHelper text appended
                    // after the reading, and only if it is non-empty.
                    if(languageDevice.equals("vi")){
                        String minikanji = MiniKanjiHelper.getMiniKanji(item.getWord());
                        if(!minikanji.equals(""))
                            phonetic += minikanji;
                    }

                    holder.tv_phonetic.setText(phonetic);
                    // From API 24 the compact HTML mode with list line breaks is used; older
                    // versions fall back to the one-argument fromHtml.
                    holder.tv_mean.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(meanWord.toString(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST) : Html.fromHtml(meanWord.toString()));

                    // The listeners are set on every bind, so a recycled row always calls back
                    // with the word of the item it now shows.
                    holder.btn_speaker.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
                        if(speakerListener != null) speakerListener.execute(item.getWord());
                    }, 0.96f));

                    holder.btn_detail.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
                        if(clickDetailListener != null) clickDetailListener.execute(item.getWord());
                    }, 0.96f));
                } else {
                    holder.item_view.setVisibility(View.GONE);
                }
            } else {
                // Worked example for the request below: for row position 3 and an item whose
                // getPos() is 2, the value sent is 3 + 2 × 1000 = 2003.
                holder.pb_load.setVisibility(View.VISIBLE);

                holder.tv_word.setTextColor(holder.colorGray_2);

                holder.btn_speaker.setVisibility(View.INVISIBLE);
                holder.btn_save.setVisibility(View.INVISIBLE);
                holder.btn_detail.setVisibility(View.GONE);
                holder.tv_phonetic.setVisibility(View.GONE);
                holder.tv_mean.setVisibility(View.GONE);

                // the requested position packs the item's pos and the adapter position together
                if(detailWordListener != null) detailWordListener.execute(item.getWord(), position + (item.getPos()) * 1000, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return vocabAnalysisList.size();
    }

    /**
     * The annotated fields are filled by ButterKnife.bind, which uses
     * VocabQuestionAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_word) TextView tv_word;
        @BindView(R.id.tv_phonetic) TextView tv_phonetic;
        @BindView(R.id.tv_mean) TextView tv_mean;
        @BindView(R.id.btn_speaker) ImageView btn_speaker;
        @BindView(R.id.btn_save) ImageView btn_save;
        @BindView(R.id.btn_detail) CardView btn_detail;
        @BindView(R.id.item_view) RelativeLayout item_view;
        @BindView(R.id.pb_load) ProgressBar pb_load;

        @BindColor(R.color.colorAccentNight) int colorAccentNight;
        @BindColor(R.color.colorGray_2) int colorGray_2;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

    }
}
