/*
 * Lists example words for an onyomi reading, one row per OnJSONObject, sharing the row layout of
 * the kunyomi word list. A bind builds furigana HTML from the object's W and P values and colours
 * every occurrence of the kanji. It then colours every occurrence of the hiragana form of keys and
 * loads the result into the row's WebView before filling the h value and the first meaning. Click
 * handlers set on each bind do one of three things: play the word through the shared TextToSpeech,
 * open DetailExampleActivity with the word's fields and the json string, or open the report dialog
 * with the stored ids.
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
import com.belmevex.janki.model.on.OnJSONObject;
import com.belmevex.janki.view.WanaKanaJava;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;

import java.util.ArrayList;
import java.util.List;

public class ExampleWordOnAdapter extends RecyclerView.Adapter<ExampleWordOnAdapter.ExampleWordViewHolder> {

    private final Activity context;
    private final List<OnJSONObject> onJSONObjects;
    private final TextToSpeech textToSpeech;
    private final String keys, kanji, json;
    private final int id, id_user;
    private final ReportKanjiCallback reportKanjiListener;

    public ExampleWordOnAdapter(Activity context, List<OnJSONObject> onJSONObjects, TextToSpeech textToSpeech, String keys, String kanji, String json, ReportKanjiCallback reportKanjiListener, int id, int id_user) {
        this.context = context;
        this.onJSONObjects = onJSONObjects;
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
    public ExampleWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_kun_on, parent, false);
        return new ExampleWordViewHolder(view);
    }

    private final List<String> strings = new ArrayList<>();
    @Override
    public void onBindViewHolder(@NonNull ExampleWordViewHolder holder, int position) {

        OnJSONObject onJSONObject = onJSONObjects.get(position);

        for (char c : keys.toCharArray()) {
            strings.add(String.valueOf(c));
        }

        String furiganaTitle = MyFuriganaView.stringToFurigana(onJSONObject.getNameValuePairs().getW(), onJSONObject.getNameValuePairs().getP());
        String kanjiTitle = "<font color='#1487d8'>" + kanji + "</font>";
        // Kanji colouring comes first, so the key colouring below works on HTML that already
        // contains the kanji's font tags.
        furiganaTitle = furiganaTitle.replace(kanji, kanjiTitle);

        // Search and replacement both use the hiragana form of keys, so nothing is highlighted
        // unless that exact form appears in the HTML. Each call builds its own WanaKanaJava
        // instance.
        String keyTitle = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keys) + "</font>";
        furiganaTitle = furiganaTitle.replace(new WanaKanaJava(false).toHiragana(keys), keyTitle);

        MyFuriganaView.setDataWebView(holder.detailKanjiFuriganaTv, furiganaTitle, context);

        String hanviet = onJSONObject.getNameValuePairs().getH();

        // Only the first M entry supplies the meaning, and an empty M list throws from get(0). A
        // null mean is shown as an empty string below.
        String mean = onJSONObject.getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getMean();

        String word = onJSONObject.getNameValuePairs().getW();

        String part = onJSONObject.getNameValuePairs().getP();

        holder.detailKanjiHvTv.setText(hanviet != null ? hanviet : "");

        holder.detailKanjiMeanTv.setText(mean != null ? mean : "");

        // Listeners are replaced on every bind, so the captured word and fields match the row
        // being shown. Each one runs after the 0.96 scale animation.
        holder.detailKanjiVolumeImg.setOnClickListener(view -> {
            AnimationHelper.ScaleAnimation(view, () -> speak(word), 0.96f);
        });

        holder.itemView.setOnClickListener(view -> AnimationHelper.ScaleAnimation(view, () -> {
            // Extras carry w, p, hanviet, mean and json. hanviet and mean go through unchanged, so
            // they may be null.
            Intent intent = new Intent(context, DetailExampleActivity.class);
            intent.putExtra("w", word);
            intent.putExtra("p", part);
            intent.putExtra("hanviet", hanviet);
            intent.putExtra("mean", mean);
            intent.putExtra("json", json);
            context.startActivity(intent);
            AnimationHelper.openActivity(context);
        }, 0.96f));

        holder.detailKanjiReportImg.setOnClickListener(view -> {
            // The dialog title joins the word_rp string, a space and the word, and the ids are
            // passed as id then id_user.
            AnimationHelper.ScaleAnimation(view, () ->
                    GlobalHelper.showDialogReportKanji(context,
                            context.getString(R.string.word_rp) + " " +word,
                            id,
                            id_user,
                            1, reportKanjiListener), 0.96f);
        });
    }

    private void speak(String text) {
        // QUEUE_FLUSH stops whatever is being spoken, so only the most recently tapped word plays.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        return onJSONObjects.size();
    }

    /**
     * Static holder that caches the row's five views once, so bind does no view lookups.
     */
    static class ExampleWordViewHolder extends RecyclerView.ViewHolder {

        private final WebView detailKanjiFuriganaTv;
        private final ImageView detailKanjiVolumeImg, detailKanjiReportImg;
        private final TextView detailKanjiHvTv, detailKanjiMeanTv;

        public ExampleWordViewHolder(@NonNull View itemView) {
            super(itemView);

            detailKanjiFuriganaTv = itemView.findViewById(R.id.detail_kanji_furigana_tv);
            detailKanjiVolumeImg = itemView.findViewById(R.id.detail_kanji_volume_img);
            detailKanjiHvTv = itemView.findViewById(R.id.detail_kanji_hv_tv);
            detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
            detailKanjiReportImg = itemView.findViewById(R.id.detail_kanji_report_img);
        }
    }
}
