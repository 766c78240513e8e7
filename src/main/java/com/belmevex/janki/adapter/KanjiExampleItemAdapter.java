/*
 * Shows the kun/on example words of a kanji in a RecyclerView: a capitalized meaning, furigana
 * from content and transcription, a speaker button and a report button. The report button opens
 * GlobalHelper's report dialog with the kanji id, user id, type and callback given to the
 * constructor. Tapping a row opens DetailExampleWordActivity with the word's content,
 * transcription and meaning. The TextToSpeech and the example list are shared with the caller, not
 * created here.
 */
package com.belmevex.janki.adapter;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailExampleWordActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.JsonExampleKunOn;
import com.belmevex.janki.view.furiganaview.FuriganaTextView;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;

import java.util.List;

public class KanjiExampleItemAdapter extends RecyclerView.Adapter<KanjiExampleItemAdapter.ViewHolder> {

    private final List<JsonExampleKunOn> exampleList;
    private final Activity context;
    private final TextToSpeech textToSpeech;
    /**
     * type, id and id_user are not used for display; they are only passed on to the report dialog.
     */
    private final int type;
    private final ReportKanjiCallback reportKanjiListener;
    private final int id;
    private final int id_user;

    public KanjiExampleItemAdapter(List<JsonExampleKunOn> example, Activity context, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiCallback, int id) {
        this.exampleList = example;
        this.context = context;
        this.textToSpeech =textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiCallback;
        this.id = id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_item_example_kun_on, viewGroup,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Bind does nothing for a position at or past the list size.
        if (position < getItemCount()){
            JsonExampleKunOn item = exampleList.get(position);
            String mean = item.getMean();

            // A null meaning leaves the view's current text unchanged.
            if (mean!=null){
                // The meaning is shown after upperCaseFirstLetter, but the raw meaning is what the
                // row click sends.
                String mean_up= StringHelper.upperCaseFirstLetter(mean);
                holder.detailKanjiMeanTv.setText(mean_up);
            }
            String furigana = MyFuriganaView.stringToFurigana(item.getContent(), item.getTranscription());
            holder.detailKanjiFuriganaTv.setText(MyFuriganaView.htlm2Furigana(furigana));

            holder.detailKanjiVolumeImg.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> speak(item.getContent()),.96f));

            holder.detailKanjiReportImg.setOnClickListener(v -> {
                // The report text is the sentence_rp string, a single space, then the example's
                // content, for example "<sentence_rp> 日本".
                AnimationHelper.ScaleAnimation(v,() -> GlobalHelper.showDialogReportKanji(context, context.getString(R.string.sentence_rp) + " " + item.getContent(), id, id_user, type, reportKanjiListener), .96f);
            });
        }
    }
    private void speak(String text) {
        // QUEUE_FLUSH cuts off any speech in progress so the latest tap is heard at once.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        return exampleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final FuriganaTextView detailKanjiFuriganaTv;
        private final ImageView detailKanjiVolumeImg, detailKanjiReportImg;
        private final TextView detailKanjiMeanTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            detailKanjiFuriganaTv = itemView.findViewById(R.id.detail_kanji_furigana_tv);
            detailKanjiVolumeImg = itemView.findViewById(R.id.detail_kanji_volume_img);
            detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
            detailKanjiReportImg = itemView.findViewById(R.id.detail_kanji_report_img);

            itemView.setOnClickListener(v -> {
                // Looked up at click time by the holder's current adapter position; the mean extra
                // may be null when the model has no meaning.
                JsonExampleKunOn item = exampleList.get(getAdapterPosition());
                Intent intent = new Intent(context, DetailExampleWordActivity.class);
                intent.putExtra("content", item.getContent());
                intent.putExtra("transcription", item.getTranscription());
                intent.putExtra("mean", item.getMean());
                context.startActivity(intent);
                // context is typed as Activity, so no cast is needed, unlike the other adapters.
                AnimationHelper.openActivity(context);
            });
        }
    }
}
