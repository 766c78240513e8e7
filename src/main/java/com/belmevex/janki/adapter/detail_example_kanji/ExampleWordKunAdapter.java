/*
 * Lists example words for a kunyomi reading, one row per KunJSONObject. Each bind turns the
 * object's W and P values into furigana HTML, colours the kanji and the matched part of keys, and
 * loads the result into the row's WebView. It then fills the h value and the first meaning into
 * text views. Three click handlers are rebound per row: the speaker icon reads the word through
 * the shared TextToSpeech, the row opens DetailExampleActivity with the word's data and the json
 * string, and the report icon opens the report dialog with the two ids. A reusable character list
 * built from keys decides how much of keys gets highlighted.
 */
package com.belmevex.janki.adapter.detail_example_kanji;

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
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.kun.KunJSONObject;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;

import java.util.ArrayList;
import java.util.List;

public class ExampleWordKunAdapter extends RecyclerView.Adapter<ExampleWordKunAdapter.ExampleWoredViewHolder> {

    private final Activity context;
    private final List<KunJSONObject> kunJSONObjects;
    private final TextToSpeech textToSpeech;
    private final String keys, kanji, json;
    private final int id, id_user;
    private final ReportKanjiCallback reportKanjiListener;

    public ExampleWordKunAdapter(Activity context, List<KunJSONObject> kunJSONObjects, TextToSpeech textToSpeech, String keys, String kanji, String json, ReportKanjiCallback reportKanjiListener, int id, int id_user) {
        this.context = context;
        this.kunJSONObjects = kunJSONObjects;
        this.textToSpeech = textToSpeech;
        this.keys = keys;
        this.kanji = kanji;
        this.json = json;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
        this.id_user = id_user;
    }

    @NonNull
    @Override
    public ExampleWoredViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_kun_on, parent, false);
        return new ExampleWoredViewHolder(view);
    }

    /**
     * This list is shared across binds and refilled with the characters of keys on every bind;
     * only its first two entries are read below.
     */
    private final List<String> strings = new ArrayList<>();
    @Override
    public void onBindViewHolder(@NonNull ExampleWoredViewHolder holder, int position) {

        KunJSONObject kunJSONObject = kunJSONObjects.get(position);

        // Each char of keys becomes its own string; a key of one char gives size 1 before the
        // checks.
        strings.clear();
        for (char c : keys.toCharArray()) {
            strings.add(String.valueOf(c));
        }

        String furiganaTitle = MyFuriganaView.stringToFurigana(kunJSONObject.getNameValuePairs().getW(), kunJSONObject.getNameValuePairs().getP());
        String kanjiTitle = "<font color='#1487d8'>" + kanji + "</font>";
        // The kanji is coloured before the key, so the key match runs on HTML that already holds
        // the kanji's font tag. String.replace swaps every occurrence, not just the first.
        furiganaTitle = furiganaTitle.replace(kanji, kanjiTitle);

        // keys goes into the pattern unescaped, so any regex metacharacters in it act as syntax.
        // When P contains all of keys, every copy of keys in the HTML is highlighted; otherwise
        // only its first one or two characters are. For example, keys "abc" not found in P gives
        // strings a, b, c and highlights "ab", while keys "a" highlights "a".
        if (kunJSONObject.getNameValuePairs().getP().matches("(.*)" + keys + "(.*)")) {
            String keyTitle = "<font color='#ccc222'>" + keys + "</font>";
            furiganaTitle = furiganaTitle.replace(keys, keyTitle);
        } else if (strings.size() < 2) {
            // An empty keys leaves the list empty and this get(0) throws.
            String keyTitle = "<font color='#ccc222'>" + strings.get(0) + "</font>";
            furiganaTitle = furiganaTitle.replace(strings.get(0), keyTitle);
        } else {
            String keyTitle = "<font color='#ccc222'>" + strings.get(0) + strings.get(1) + "</font>";
            furiganaTitle = furiganaTitle.replace(strings.get(0) + strings.get(1), keyTitle);
        }

        MyFuriganaView.setDataWebView(holder.detailKanjiFuriganaTv, furiganaTitle, context);

        String hanviet = kunJSONObject.getNameValuePairs().getH();

        // Only the first M entry is shown, and an empty M list throws from get(0). A null mean
        // shows as an empty string below.
        String mean = kunJSONObject.getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getMean();

        String word = kunJSONObject.getNameValuePairs().getW();

        String part = kunJSONObject.getNameValuePairs().getP();

        holder.detailKanjiHvTv.setText(hanviet != null ? hanviet : "");

        holder.detailKanjiMeanTv.setText(mean != null ? mean : "");

        // Fresh listeners are set on each bind, so the captured word, part and meaning belong to
        // the row currently shown. Each action runs after the 0.96 scale animation.
        holder.detailKanjiVolumeImg.setOnClickListener(view -> {
            AnimationHelper.ScaleAnimation(view, () -> speak(word), 0.96f);
        });

        holder.itemView.setOnClickListener(view -> AnimationHelper.ScaleAnimation(view, () -> {
            // The row's raw values travel as extras. hanviet and mean may be null here, since only
            // the text views substitute empty strings.
            Intent intent = new Intent(context, DetailExampleActivity.class);
            intent.putExtra("w", word);
            intent.putExtra("p", part);
            intent.putExtra("hanviet", hanviet);
            intent.putExtra("mean", mean);
            intent.putExtra("json", json);
            intent.putExtra("id", id);
            context.startActivity(intent);
            AnimationHelper.openActivity(context);
        }, 0.96f));

        holder.detailKanjiReportImg.setOnClickListener(view -> {
            // The dialog title is the word_rp string, a space, then the word; id and id_user
            // follow in that order.
            AnimationHelper.ScaleAnimation(view, () ->
                    GlobalHelper.showDialogReportKanji(context,
                            context.getString(R.string.word_rp) + " " + word,
                            id,
                            id_user,
                            1, reportKanjiListener), 0.96f);
        });
    }

    private void speak(String text) {
        // QUEUE_FLUSH drops any utterance still queued or playing, so tapping another row's
        // speaker interrupts the previous word.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        return kunJSONObjects.size();
    }

    /**
     * Static, so it holds only view references, and all data comes from the adapter during bind.
     */
    static class ExampleWoredViewHolder extends RecyclerView.ViewHolder{

        private final WebView detailKanjiFuriganaTv;
        private final ImageView detailKanjiVolumeImg, detailKanjiReportImg;
        private final TextView detailKanjiHvTv, detailKanjiMeanTv;

        public ExampleWoredViewHolder(@NonNull View itemView) {
            super(itemView);

            detailKanjiFuriganaTv = itemView.findViewById(R.id.detail_kanji_furigana_tv);
            detailKanjiVolumeImg = itemView.findViewById(R.id.detail_kanji_volume_img);
            detailKanjiHvTv = itemView.findViewById(R.id.detail_kanji_hv_tv);
            detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
            detailKanjiReportImg = itemView.findViewById(R.id.detail_kanji_report_img);
        }
    }
}
