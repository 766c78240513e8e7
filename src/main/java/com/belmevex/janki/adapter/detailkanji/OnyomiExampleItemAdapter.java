/*
 * Shows up to the first three entries of a JsonExampleKunOn list as rows, each with
 * reading-annotated text, a capitalized meaning, a speaker button and a report button.
 * onBindViewHolder fills each row from the list. The speaker sends the entry's content to the
 * shared TextToSpeech. The report button runs a scale animation and then opens the report dialog
 * with the stored id, id_user, type and callback. Tapping the row opens DetailExampleWordActivity
 * with content, transcription and mean as extras. The Activity passed in supplies strings and
 * launches the new screens.
 */
package com.belmevex.janki.adapter.detailkanji;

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

public class OnyomiExampleItemAdapter extends RecyclerView.Adapter<OnyomiExampleItemAdapter.ViewHolder> {
    private final List<JsonExampleKunOn> onyomiExampleItems;
    private final Activity context;
    private final TextToSpeech textToSpeech;
    /**
     * These three ints are never read here except to pass them unchanged to
     * GlobalHelper.showDialogReportKanji from the report button.
     */
    private final int id, id_user, type;
    private final ReportKanjiCallback reportKanjiListener;
    /**
     * id comes last in the parameter list even though it is declared first among the fields, so
     * callers must pass id_user and type before the callback and id after it.
     */
    public OnyomiExampleItemAdapter(List<JsonExampleKunOn> onyomiExampleItems, Activity context, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
        this.onyomiExampleItems = onyomiExampleItems;
        this.context = context;
        this.textToSpeech = textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_example_kun_on, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rejects any position past the three-row cap from getItemCount, so later entries of a
        // longer list are never bound.
        if(position < getItemCount()){
            JsonExampleKunOn example = onyomiExampleItems.get(position);

            String mean = example.getMean();
            if(mean != null){
                mean = StringHelper.upperCaseFirstLetter(mean);
                holder.detailKanjiMeanTv.setText(mean);
                // A row whose meaning text ends up empty is hidden with GONE. When mean is null,
                // neither the text nor the visibility is changed here.
                if(holder.detailKanjiMeanTv.getText().toString().isEmpty()){
                    holder.itemView.setVisibility(View.GONE);
                }
            }

            // stringToFurigana merges the content with its transcription into one string, and
            // htlm2Furigana converts that string for the FuriganaTextView.
            String content = MyFuriganaView.stringToFurigana(example.getContent(), example.getTranscription());
            holder.detailKanjiFuriganaTv.setText(MyFuriganaView.htlm2Furigana(content));

            // speak uses QUEUE_FLUSH, which drops any utterance still playing, so a second tap
            // restarts the speech instead of queuing it.
            holder.detailKanjiVolumeImg.setOnClickListener(view -> speak(example.getContent()));
            // The dialog title is the sentence_rp string, a space and the example content. The
            // dialog opens from the animation's completion callback, with 0.96f passed as the
            // scale.
            holder.detailKanjiReportImg.setOnClickListener(view ->
                    AnimationHelper.ScaleAnimation(view, () -> GlobalHelper.showDialogReportKanji(context, context.getString(R.string.sentence_rp) + " " + example.getContent(), id, id_user, type, reportKanjiListener), 0.96f));
        }
    }

    private void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: a list of 5 gives 3, a list of 2 gives 2 and an empty list
        // gives 0.
        if(onyomiExampleItems.size() >= 3){
            return 3;
        }
        else if(onyomiExampleItems.size() == 0){
            return 0;
        }
        return onyomiExampleItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final FuriganaTextView detailKanjiFuriganaTv;
        private final ImageView detailKanjiReportImg, detailKanjiVolumeImg;
        private final TextView detailKanjiMeanTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            detailKanjiFuriganaTv = itemView.findViewById(R.id.detail_kanji_furigana_tv);
            detailKanjiVolumeImg = itemView.findViewById(R.id.detail_kanji_volume_img);
            detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
            detailKanjiReportImg = itemView.findViewById(R.id.detail_kanji_report_img);

            // The listener is set once per holder and reads getAdapterPosition when tapped, so
            // after recycling it follows whichever item the holder is currently bound to.
            itemView.setOnClickListener(view -> {
                JsonExampleKunOn example = onyomiExampleItems.get(getAdapterPosition());
                Intent intent = new Intent(context, DetailExampleWordActivity.class);
                intent.putExtra("content", example.getContent());
                intent.putExtra("transcription", example.getTranscription());
                intent.putExtra("mean", example.getMean());
                context.startActivity(intent);
                AnimationHelper.openActivity(context);
            });
        }
    }
}
