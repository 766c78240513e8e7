/*
 * Binds a list of example words to rows that each show the meaning, the word with furigana in a
 * WebView where the given kanji is highlighted, a speak button and a report button. The
 * constructor is package-private and takes the activity first. Each bind renders the markup and
 * attaches fresh button listeners. The row click, wired once per holder, opens
 * DetailExampleWordActivity with the tapped example's content, transcription and meaning.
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

public class SubItemExampleOnAdapter extends RecyclerView.Adapter<SubItemExampleOnAdapter.SubItemExampleOnViewHolder> {
    private final List<JsonExampleKunOn> objectList;
    private final Activity activity;
    private final TextToSpeech textToSpeech;
    /**
     * Matched against the generated furigana markup of each row; each match gets a colored font
     * tag.
     */
    private final String kanji;
    /**
     * Handed to the report dialog along with id and id_user, none of which the adapter reads
     * otherwise.
     */
    private final ReportKanjiCallback reportKanjiListener;
    private final int id_user;
    private final int id;

    SubItemExampleOnAdapter(Activity activity, List<JsonExampleKunOn> objectList, TextToSpeech textToSpeech, String kanji, ReportKanjiCallback reportKanjiListener, int id, int id_user) {
        this.activity = activity;
        this.objectList = objectList;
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

        // Markup is built from content and transcription first; replace then wraps every
        // occurrence of the kanji in that output, e.g. two occurrences yield two font tags.
        String data = MyFuriganaView.stringToFurigana(example.getContent(), example.getTranscription());
        String kanjiHighlight = "<font color='#1487d8'>" + kanji + "</font>";
        data = data.replace(kanji, kanjiHighlight);

        MyFuriganaView.setDataWebView(holder.detailKanjiFuriganaTv, data, activity);

        // Attached again on every bind because views are recycled; the lambda holds this
        // position's example, so the spoken text always matches the row's current word.
        holder.detailKanjiVolumeImg.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            speak(example.getContent());
        }, 0.96f));

        holder.detailKanjiReportImg.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
            // Report text is the sentence_rp string, a space, and the example content.
            GlobalHelper.showDialogReportKanji(activity, activity.getString(R.string.sentence_rp) + " " + example.getContent(), id, id_user, 2, reportKanjiListener);
        }, 0.96f));
    }


    private void speak(String text) {
        // QUEUE_FLUSH cuts off whatever is still queued or speaking, so a new tap starts over
        // rather than waiting behind earlier speech.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    /**
     * Inner, not static, so the click handler reaches the adapter's objectList and activity.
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

            // Registered once when the holder is created, so the position is resolved with
            // getAdapterPosition at click time, not at bind.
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
