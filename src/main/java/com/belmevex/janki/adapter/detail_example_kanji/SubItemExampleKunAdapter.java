/*
 * Shows each example word of a list as a row with its meaning as plain text, the word and its
 * reading as furigana markup in a WebView with every occurrence of the kanji highlighted, a button
 * that speaks the word through the shared TextToSpeech, and a button that opens the report dialog.
 * onCreateViewHolder inflates the row, and the holder wires the row click once. onBindViewHolder
 * fills the views and attaches the two button listeners again for each position. Tapping a row
 * starts DetailExampleWordActivity with the example's content, transcription and meaning as
 * extras.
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
import com.belmevex.janki.activity.DetailExampleWordActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.JsonExampleKunOn;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;

import java.util.List;

public class SubItemExampleKunAdapter extends RecyclerView.Adapter<SubItemExampleKunAdapter.SubItemExampleOnViewHolder> {
    private final List<JsonExampleKunOn> objectList;
    private final Activity activity;
    private final TextToSpeech textToSpeech;
    /**
     * Text searched for in each row's furigana markup; every match is wrapped in a colored font
     * tag.
     */
    private final String kanji;
    /**
     * Passed unchanged to the report dialog together with id and id_user.
     */
    private final ReportKanjiCallback reportKanjiListener;
    private final int id_user;
    private final int id;

    public SubItemExampleKunAdapter(List<JsonExampleKunOn> objectList, Activity activity, TextToSpeech textToSpeech, String kanji, ReportKanjiCallback reportKanjiListener, int id, int id_user) {
        this.objectList = objectList;
        this.activity = activity;
        this.textToSpeech = textToSpeech;
        this.kanji = kanji;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
        this.id_user = id_user;
    }

    @NonNull
    @Override
    public SubItemExampleOnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_example_all_kun_on, parent, false);
        return new SubItemExampleOnViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(@NonNull SubItemExampleOnViewHolder holder, int position) {
        JsonExampleKunOn example = objectList.get(position);
        final String mean = example.getMean();

        holder.detailKanjiMeanTv.setText(mean);
        // The highlight is applied to the generated markup, not the raw content, and
        // String.replace wraps every match, so a word holding the kanji twice gets two font tags.
        String data = MyFuriganaView.stringToFurigana(example.getContent(), example.getTranscription());
        String kanjiHighlight = "<font color='#1487d8'>" + kanji + "</font>";
        data = data.replace(kanji, kanjiHighlight);

        MyFuriganaView.setDataWebView(holder.detailKanjiFuriganaTv, data, activity);

        // Listeners are set on every bind because holders are reused; each lambda captures this
        // position's example, so a recycled row speaks the word it now shows. speak is passed as
        // the callback of the scale animation.
        holder.detailKanjiVolumeImg.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            speak(example.getContent());
        }, 0.96f));


        holder.detailKanjiReportImg.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            // The dialog text is the sentence_rp string, a space, then the example content.
            GlobalHelper.showDialogReportKanji(activity, activity.getString(R.string.sentence_rp) + " " + example.getContent(), id, id_user, 2, reportKanjiListener);
        }, 0.96f));
    }


    private void speak(String text) {
        // QUEUE_FLUSH drops any utterance still queued or playing, so repeated taps restart speech
        // instead of stacking it.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    /**
     * A non-static inner class, so the row click can read objectList and activity from the
     * enclosing adapter.
     */
    class SubItemExampleOnViewHolder extends RecyclerView.ViewHolder {
        private final WebView detailKanjiFuriganaTv;
        private final ImageView detailKanjiVolumeImg;
        private final TextView detailKanjiMeanTv;
        private final ImageView detailKanjiReportImg;

        SubItemExampleOnViewHolder(@NonNull View itemView) {
            super(itemView);
            detailKanjiFuriganaTv = itemView.findViewById(R.id.detail_kanji_furigana_tv);
            detailKanjiVolumeImg = itemView.findViewById(R.id.detail_kanji_volume_img);
            detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
            detailKanjiReportImg = itemView.findViewById(R.id.detail_kanji_report_img);

            // Set once per holder rather than per bind, so the example is looked up with
            // getAdapterPosition when the click happens instead of being captured.
            itemView.setOnClickListener(v -> {
                JsonExampleKunOn example = objectList.get(getAdapterPosition());

                Intent intent = new Intent(activity, DetailExampleWordActivity.class);
                intent.putExtra("content", example.getContent());
                intent.putExtra("transcription", example.getTranscription());
                intent.putExtra("mean", example.getMean());

                activity.startActivity(intent);

                AnimationHelper.openActivity(activity);
            });
        }
    }
}
