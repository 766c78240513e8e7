/*
 * Binds up to three kunyomi vocabulary entries for a kanji into rows whose reading is drawn in a
 * WebView. Each bind builds furigana HTML from the word and its reading and colours every
 * occurrence of the kanji blue. It also colours the key yellow, or only its first one or two
 * characters when the reading does not contain the whole key. The row opens DetailExampleActivity
 * with the entry's word, reading, hanviet, meaning and example JSON. The speaker icon speaks the
 * word, and the report icon opens a report dialog keyed on the kanji id, user id and type.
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
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.ItemKanjiExampleObject;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;

import java.util.ArrayList;
import java.util.List;

public class KunyomiItemAdapter extends RecyclerView.Adapter<KunyomiItemAdapter.ViewHolder> {
    private final List<ItemKanjiExampleObject> itemKanjiExampleObjects;
    /**
     * Scratch list of the key's characters as one-character strings. It is cleared and refilled on
     * every bind, and since keys is fixed per adapter it ends with the same contents each time.
     */
    private final List<String> strings;
    private final String kanji;
    private final String keys;
    private final Activity context;
    private final TextToSpeech textToSpeech;
    private final int id_user;
    private final int type;
    private final int id;
    private final ReportKanjiCallback reportKanjiListener;

    /**
     * Package-private, so only code in this package can create the adapter; kanji and keys are
     * shared by every row.
     */
    KunyomiItemAdapter(List<ItemKanjiExampleObject> kunyomiItems, String kanji, String keys, Activity context, TextToSpeech textToSpeech
            , int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
        this.itemKanjiExampleObjects = kunyomiItems;
        this.kanji = kanji;
        this.keys = keys;
        this.context = context;
        this.textToSpeech = textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
        strings = new ArrayList<>();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_kun_on, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < getItemCount()) {
            ItemKanjiExampleObject example = itemKanjiExampleObjects.get(position);
            if (example.getMean() != null) {
                String mean = StringHelper.upperCaseFirstLetter(example.getMean());
                holder.detailKanjiMeanTv.setText(mean);
            }
            holder.detailKanjiHvTv.setText(example.getHanviet());
            strings.clear();
            char[] cKey = keys.toCharArray();
            for (char ck : cKey) {
                strings.add(ck + "");
            }
            String furigana = MyFuriganaView.stringToFurigana(example.getW(), example.getP());
            // Every occurrence of the kanji in the generated HTML is wrapped in a blue font tag
            // before the key highlight is applied.
            furigana = furigana.replace(kanji, "<font color='#1487d8'>" + kanji + "</font>");
            // matches needs the whole reading to fit, so the (.*) on each side turns it into a
            // contains test. keys is inserted unescaped, so any regex characters in it take
            // effect. Example: key "あ" with reading "あおい" matches, so every "あ" in the furigana
            // turns yellow.
            if (example.getP().matches("(.*)" + keys + "(.*)"))
                furigana = furigana.replace(keys, "<font color='#ccc222'>" + keys + "</font>");
            else {
                // Used when the reading lacks the full key. A one-character key highlights that
                // character; a longer key highlights only its first two characters, so key "あける"
                // highlights "あけ".
                if (strings.size() < 2)
                    furigana = furigana.replace(strings.get(0), "<font color='#ccc222'>" + strings.get(0) + "</font>");
                else
                    furigana = furigana.replace(strings.get(0) + strings.get(1), "<font color='#ccc222'>" + strings.get(0) + strings.get(1) + "</font>");
            }
            // The finished HTML is handed to the WebView through setDataWebView together with the
            // Activity.
            MyFuriganaView.setDataWebView(holder.detailKanjiFuriganaTv, furigana, context);
            // Listeners are reassigned on each bind and capture this row's entry.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, DetailExampleActivity.class);
                intent.putExtra("w", example.getW());
                intent.putExtra("p", example.getP());
                intent.putExtra("hanviet", example.getHanviet());
                intent.putExtra("mean", example.getMean());
                intent.putExtra("json", example.getJsonExample());
                context.startActivity(intent);
                AnimationHelper.openActivity(context);
            });
            holder.detailKanjiVolumeImg.setOnClickListener(v -> {
                // Speaking happens in the Runnable given to ScaleAnimation with scale 0.96, and
                // QUEUE_FLUSH cuts off any earlier utterance.
                AnimationHelper.ScaleAnimation(v, () -> {
                    speak(example.getW());
                }, 0.96f);
            });
            // The report message is the word_rp string, a space, then the word.
            holder.detailKanjiReportImg.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () ->{
                GlobalHelper.showDialogReportKanji(context,
                        context.getString(R.string.word_rp) + " " + example.getW(),
                        id,id_user,type, reportKanjiListener);
            },0.96f));
        }
    }

    /**
     * Static, unlike the holder in KunyomiExampleItemAdapter, because every listener is set in
     * onBindViewHolder rather than here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final WebView detailKanjiFuriganaTv;
        private final TextView detailKanjiMeanTv;
        private final ImageView detailKanjiVolumeImg, detailKanjiReportImg;
        private final TextView detailKanjiHvTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            detailKanjiFuriganaTv = itemView.findViewById(R.id.detail_kanji_furigana_tv);
            detailKanjiVolumeImg = itemView.findViewById(R.id.detail_kanji_volume_img);
            detailKanjiHvTv = itemView.findViewById(R.id.detail_kanji_hv_tv);
            detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
            detailKanjiReportImg = itemView.findViewById(R.id.detail_kanji_report_img);

        }
    }

    private void speak(String textW) {
        textToSpeech.speak(textW, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        // Five entries give three rows; an empty list gives none.
        return Math.min(itemKanjiExampleObjects.size(), 3);
    }
}
