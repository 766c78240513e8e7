/*
 * Shows review words as an expandable list built on BaseMultiItemQuickAdapter. It has header rows,
 * of type HeaderWordReview, and word detail rows, of type WordReviewObject, with one layout for
 * each. Tapping a header expands it and collapses the header that was open before, so that at most
 * one header stays open; posPreExpand tracks the open header's adapter position through the row
 * shifts this causes. A detail row without dictionary data shows a spinner and asks
 * detailWordListener for the details. Once the data is present, the row shows the reading,
 * coloured HTML meanings and a detail button. setNewVocabsList swaps the saved-word list and
 * rebinds the open header so its save icon follows.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belmevex.janki.R;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.KindMapHelper;
import com.belmevex.janki.helper.MiniKanjiHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.exam.WordReviewListener;
import com.belmevex.janki.model.exam.WordReviewObject;
import com.belmevex.janki.model.word.WordJSONObject;

import java.util.ArrayList;
import java.util.List;

public class WordReviewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final Context context;
    private final StringCallback speakerListener, clickListener, saveListener;
    private final WordReviewListener detailWordListener;
    private final String languageDevice;
    private List<String> vocabs;
    private final boolean isHasNetwork;
    /**
     * The adapter position of the open header, or -1 when none is open. Callers may also read it
     * or set it from outside.
     */
    private int posPreExpand = -1;

    /**
     * These values must match the item types reported by the entities in data, because convert
     * casts by type.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM_WORD = 1;

    public WordReviewAdapter(Context context, List<MultiItemEntity> data, StringCallback speakerListener, String languageDevice,
                             WordReviewListener detailWordListener, StringCallback clickListener, List<String> vocabs,
                             StringCallback saveListener) {
        super(data);
        this.context = context;
        this.speakerListener = speakerListener;
        this.languageDevice = languageDevice;
        this.detailWordListener = detailWordListener;
        this.clickListener = clickListener;
        this.saveListener = saveListener;
        this.vocabs = vocabs;

        this.isHasNetwork = NetworkHelper.isNetWork(context);

        // Registers one layout for each item type; the base class inflates the matching layout for
        // each row.
        addItemType(TYPE_HEADER, R.layout.item_word_review_header);
        addItemType(TYPE_ITEM_WORD, R.layout.item_word_review_expand);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()){
            case TYPE_HEADER:
                // Expanded and collapsed headers differ in text colour, marker and card
                // backgrounds. The speaker and save buttons show only when expanded, and the right
                // arrow shows only when collapsed.
                HeaderWordReview header = (HeaderWordReview) item;
                helper.setText(R.id.tv_word, header.getWord())
                        .setTextColor(R.id.tv_word, header.isExpanded() ? context.getResources().getColor(R.color.colorTextBlack) : context.getResources().getColor(R.color.colorGray))
                        .setBackgroundRes(R.id.iv_start, header.isExpanded() ? R.drawable.bg_button_green_9 : R.drawable.bg_button_yellow_5)
                        .setBackgroundRes(R.id.item_header, header.isExpanded() ? R.drawable.bg_button_white_13 : R.drawable.bg_button_white_11);

                ImageView btn_speaker = helper.itemView.findViewById(R.id.btn_speaker);
                ImageView btn_save = helper.itemView.findViewById(R.id.btn_save);

                ImageView iv_right = helper.itemView.findViewById(R.id.iv_right);
                btn_speaker.setVisibility(header.isExpanded() ? View.VISIBLE: View.INVISIBLE);
                btn_save.setVisibility(header.isExpanded() ? View.VISIBLE: View.INVISIBLE);
                iv_right.setVisibility(!header.isExpanded() ? View.VISIBLE: View.INVISIBLE);

                btn_speaker.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
                    if(speakerListener != null) speakerListener.execute(header.getWord());
                }, 0.96f));

                // The bookmark icon is chosen by whether the word is in vocabs, so it changes only
                // when the header is rebound.
                btn_save.setImageResource(vocabs.contains(header.getWord()) ? R.drawable.ic_mark : R.drawable.ic_unmark_2);
                btn_save.setOnClickListener(v -> {
                    if(saveListener != null) saveListener.execute(header.getWord());
                });

                helper.itemView.setOnClickListener(v -> {
                    // The position is read at click time rather than when bound, because earlier
                    // expands and collapses may have moved this row.
                    int pos = helper.getAdapterPosition();
                    if (header.isExpanded()) {
                        collapse(pos);
                        posPreExpand = -1;
                    } else {
                        expand(pos);

                        // expanding above the previous header shifts it down by one row
                        if(posPreExpand != -1){
                            // Worked examples, where expand and collapse insert and remove the one
                            // word row after a header. Say header 5 is open and header 2 is
                            // tapped. expand(2) inserts a row at 3, the old header moves to 6, it
                            // is collapsed there, and posPreExpand becomes 2.
                            collapse(pos < posPreExpand ? posPreExpand + 1: posPreExpand);
                        }
                        // Say instead header 8 is tapped while 5 is open. expand(8) then
                        // collapse(5) removes the row at 6, the tapped header moves up to 7, and
                        // posPreExpand becomes 7.
                        posPreExpand = (pos > posPreExpand && posPreExpand != -1) ? pos - 1: pos;
                    }
                });
                break;
            case TYPE_ITEM_WORD:
                // The detail row's background is set on every bind, so recycled views always show
                // the same card.
                WordReviewObject itemWord = (WordReviewObject) item;
                WordJSONObject mWordObject = itemWord.getWordObject();

                helper.setBackgroundRes(R.id.item_content, R.drawable.bg_button_white_14);

                // With data, the reading and meanings are shown and the spinner is hidden. Without
                // data, the reverse happens and the word is requested.
                if(mWordObject != null){
                    helper.setVisible(R.id.tv_phonetic, true)
                            .setVisible(R.id.tv_mean, true)
                            .setVisible(R.id.btn_detail, true)
                            .setVisible(R.id.pb_load, false);

                    StringBuilder meanWord = new StringBuilder();
                    String phonetic = "";
                    // Only entries flagged as matches are used, with blank lines between their
                    // meaning blocks. The reading comes from the first matching entry whose
                    // trimmed word equals this word and whose phonetic is non-empty.
                    for(WordJSONObject.Datum datum: mWordObject.getData()){
                        if(datum.isMatches()){
                            if(meanWord.length() != 0) meanWord.append("<br><br>");
                            String mean = convertMeansWord(datum.getMeans());
                            meanWord.append(mean);

                            if(phonetic.isEmpty() && datum.getWord().trim().equals(itemWord.getWord())){
                                if(datum.getPhonetic() != null && !datum.getPhonetic().isEmpty())
                                    phonetic = "「" + StringHelper.convertKanjiToHira(itemWord.getWord(), datum.getPhonetic()) + "」";
                            }
                        }
                    }

                    // For device language "vi", any non-empty MiniKanjiHelper text is appended
                    // after the reading.
                    if(languageDevice.equals("vi")){
                        String minikanji = MiniKanjiHelper.getMiniKanji(itemWord.getWord());
                        if(!minikanji.equals(""))
                            phonetic += minikanji;
                    }

                    helper.setText(R.id.tv_phonetic, phonetic)
                            .setText(R.id.tv_mean, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(meanWord.toString(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST) : Html.fromHtml(meanWord.toString()));

                    CardView btn_detail = helper.itemView.findViewById(R.id.btn_detail);
                    // Offline the detail button is INVISIBLE, not GONE, so the row keeps its
                    // space. The connectivity check is the one made in the constructor.
                    btn_detail.setVisibility(isHasNetwork ? View.VISIBLE : View.INVISIBLE);
                    btn_detail.setBackgroundResource(R.drawable.bg_button_green_9);
                    btn_detail.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
                        if(clickListener != null) clickListener.execute(itemWord.getWord());
                    }, 0.96f));
                } else {
                    helper.setVisible(R.id.tv_phonetic, false)
                            .setVisible(R.id.tv_mean, false)
                            .setVisible(R.id.btn_detail, false)
                            .setVisible(R.id.pb_load, true);

                    // Unlike VocabQuestionAdapter, the item's own pos is sent unchanged, with no
                    // row position packed in.
                    if(detailWordListener != null) detailWordListener.execute(itemWord.getWord(), itemWord.getPos(), false);
                }
                break;
        }
    }

    /**
     * Uses the same grouping as VocabQuestionAdapter.convertMeansWord. A kind heading is written
     * each time the non-empty kind text changes, comma-separated kinds are mapped and joined, and
     * each mean goes on its own line with ◆. Only the colour of the meaning text differs.
     */
    private String convertMeansWord(ArrayList<WordJSONObject.Mean> means){
        StringBuilder result = new StringBuilder();
        String prevKind = "";
        for (WordJSONObject.Mean item: means) {
            if (item.getKind() != null && !item.getKind().isEmpty()){
                if(!prevKind.equals(item.getKind())) {
                    String[] lsKind = item.getKind().split(",");
                    StringBuilder kinds = new StringBuilder();

                    for (String kind : lsKind) {
                        kinds.append((kinds.length() == 0) ? KindMapHelper.getKind(kind.trim(), context) : ", " + KindMapHelper.getKind(kind.trim(), context));
                    }

                    String colorKind = "#32BEA6";
                    String formatKind = String.format("<font color = '%s'>%s</font>", colorKind, ((result.length() == 0) ? "☆ " : "<br><br>☆ ") + kinds);
                    result.append(formatKind);

                    prevKind = item.getKind();
                }
            }
            String colorMean = "#303030";
            String formatMean = String.format("<font color = '%s'>%s</font>",  colorMean, ((result.length() == 0) ? " ◆ " : "<br> ◆ ") + item.getMean());
            result.append(formatMean);
        }
        return result.toString();
    }

    /**
     * Only the open header is rebound. Collapsed headers keep their current save icon until they
     * are rebound.
     */
    public void setNewVocabsList(List<String> vocabs){
        this.vocabs = vocabs;
        if(posPreExpand != -1){
            notifyItemChanged(posPreExpand);
        }
    }

    /**
     * Lets a host read the open header's position, for example to keep it across a reload of the
     * list.
     */
    public int getPosPreExpand() {
        return posPreExpand;
    }

    /**
     * The value is not checked; the click handler treats any value other than -1 as the open
     * header's position.
     */
    public void setPosPreExpand(int posPreExpand) {
        this.posPreExpand = posPreExpand;
    }

}
