/*
 * Lists up to three example words for a kanji. Each row shows the word with its reading in a
 * WebView, plus the hanviet text and a capitalized meaning. While binding, every occurrence of the
 * kanji and of the hiragana form of keys is wrapped in colored font tags, and the result goes to
 * MyFuriganaView.setDataWebView. Each bind also reports the full list size to the OnItemClick
 * listener, so setOnItemClick must be called before any row is bound. Row taps open
 * DetailExampleActivity with the word's fields and JSON, the speaker reads the word aloud, and the
 * report button opens the report dialog.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailExampleActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.OnItemClick;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.ItemKanjiExampleObject;
import com.belmevex.janki.view.WanaKanaJava;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;

import java.util.List;

public class OnyomiItemAdapter extends RecyclerView.Adapter<OnyomiItemAdapter.ViewHolder> {

    private final List<ItemKanjiExampleObject> itemKanjiExampleObjects;
    /**
     * This is the only non-final field and is set only through setOnItemClick. onBindViewHolder
     * calls it with no null check.
     */
    private OnItemClick onItemClick;
    private final Activity context;
    /**
     * kanji is wrapped in the blue tag as it stands. keys is first converted to hiragana by
     * WanaKanaJava and then wrapped in the yellow tag.
     */
    private final String kanji, keys;
    private final ReportKanjiCallback reportKanjiListener;
    private final TextToSpeech textToSpeech;
    private final  int id, id_user, type;

    public OnyomiItemAdapter(List<ItemKanjiExampleObject> itemKanjiExampleObjects, Activity context, String kanji, String keys, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
        this.itemKanjiExampleObjects = itemKanjiExampleObjects;
        this.context = context;
        this.kanji = kanji;
        this.keys = keys;
        this.textToSpeech = textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_kun_on, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if(position < getItemCount()){
            // Passes the total list size, not the shown count: a list of 7 reports 7 though only 3
            // rows bind. This runs on every bind, so the listener is called once per bound row.
            onItemClick.onItemClick(itemKanjiExampleObjects.size());

            ItemKanjiExampleObject itemKanjiExampleObject = itemKanjiExampleObjects.get(position);

            String mean = itemKanjiExampleObject.getMean();
            if(mean != null){
                mean = StringHelper.upperCaseFirstLetter(mean);
                holder.detailKanjiMeanTv.setText(mean);
            }
            holder.detailKanjiHvTv.setText(itemKanjiExampleObject.getHanviet());

            // getW and getP supply the word and its reading, which stringToFurigana merges before
            // the highlighting replaces run on the result.
            String content = MyFuriganaView.stringToFurigana(itemKanjiExampleObject.getW(), itemKanjiExampleObject.getP());
            String kanjiColor = "<font color='#1487d8'>"+kanji+"</font>";
            String keysColor = "<font color='#ccc222'>"+ new WanaKanaJava(false).toHiragana(keys) +"</font>";
            // Each replace covers every occurrence. The kanji is wrapped first, then the hiragana
            // form of keys, with a new WanaKanaJava(false) built for each conversion.
            content = content.replace(kanji, kanjiColor).replace(new WanaKanaJava(false).toHiragana(keys), keysColor);
            MyFuriganaView.setDataWebView(holder.detailKanjiFuriganaTv, content, context);
            // The listener is set on each bind and captures the bound item directly, so a recycled
            // row always opens the item it currently shows.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, DetailExampleActivity.class);
                intent.putExtra("w", itemKanjiExampleObject.getW());
                intent.putExtra("p", itemKanjiExampleObject.getP());
                intent.putExtra("hanviet", itemKanjiExampleObject.getHanviet());
                intent.putExtra("mean", itemKanjiExampleObject.getMean());
                intent.putExtra("mean", itemKanjiExampleObject.getMean());
                intent.putExtra("json", itemKanjiExampleObject.getJsonExample());
                context.startActivity(intent);
                AnimationHelper.openActivity(context);
            });

            holder.detailKanjiVolumeImg.setOnClickListener(view -> speak(itemKanjiExampleObject.getW()));
            // This report uses the word_rp prefix where the example adapter uses sentence_rp.
            // Otherwise the dialog arguments are the same.
            holder.detailKanjiReportImg.setOnClickListener(view ->
                    AnimationHelper.ScaleAnimation(view, () -> GlobalHelper.showDialogReportKanji(context, context.getString(R.string.word_rp) + " " + itemKanjiExampleObject.getW(), id, id_user, type, reportKanjiListener), 0.96f));
        }
    }

    private void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        // Applies the same three-row cap through Math.min: 5 items give 3, 2 give 2 and 0 give 0.
        return Math.min(itemKanjiExampleObjects.size(), 3);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Being static, the holder cannot reach adapter fields, so all click wiring happens in
     * onBindViewHolder instead of here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final WebView detailKanjiFuriganaTv;
        private final ImageView detailKanjiReportImg, detailKanjiVolumeImg;
        private final TextView detailKanjiHvTv, detailKanjiMeanTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            detailKanjiFuriganaTv = itemView.findViewById(R.id.detail_kanji_furigana_tv);
            detailKanjiVolumeImg = itemView.findViewById(R.id.detail_kanji_volume_img);
            detailKanjiHvTv = itemView.findViewById(R.id.detail_kanji_hv_tv);
            detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
            detailKanjiReportImg = itemView.findViewById(R.id.detail_kanji_report_img);
        }
    }
}
