/*
 * Binds a kanji's kunyomi example sentences into list rows, showing at most three of them. Each
 * row shows the sentence as furigana, built from its content and transcription, and a meaning with
 * its first letter upper-cased. The speaker icon reads the content aloud through the shared
 * TextToSpeech. The report icon opens a report dialog tagged with the kanji id, user id and type.
 * Tapping the row opens DetailExampleWordActivity with the example's content, transcription and
 * meaning.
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

public class KunyomiExampleItemAdapter extends RecyclerView.Adapter<KunyomiExampleItemAdapter.ViewHolder> {
    /**
     * Read both when binding and by the row click listener, and this adapter does not modify it.
     */
    private final List<JsonExampleKunOn> kunyomiExampleItems;
    private final Activity context;
    private final TextToSpeech textToSpeech;
    private final int id_user;
    private final int type;
    private final int id;
    private final ReportKanjiCallback reportKanjiListener;

    public KunyomiExampleItemAdapter(List<JsonExampleKunOn> kunyomiExampleItems, Activity context, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
        this.kunyomiExampleItems = kunyomiExampleItems;
        this.context = context;
        this.textToSpeech = textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiListener;
        this.id = id;
    }

    @NonNull
    @Override
    public KunyomiExampleItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_item_example_kun_on, parent, false);
        return new KunyomiExampleItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KunyomiExampleItemAdapter.ViewHolder holder, int position) {
        // Rows past the cap of three from getItemCount are not bound, so only the first three
        // entries of the list are ever shown.
        if (position < getItemCount()) {
            JsonExampleKunOn jsonExampleKunOn = kunyomiExampleItems.get(position);
            String mean = jsonExampleKunOn.getMean();
            // If capitalising throws, the exception is swallowed and the raw meaning is shown
            // instead.
            try {
                mean = StringHelper.upperCaseFirstLetter(mean);
            } catch (Exception ignored) {
            }
            holder.detailKanjiMeanTv.setText(mean);
            // Content and transcription are first merged into furigana markup, which htlm2Furigana
            // converts before it is set on the furigana view.
            String furigana = MyFuriganaView.stringToFurigana(jsonExampleKunOn.getContent(), jsonExampleKunOn.getTranscription());
            holder.detailKanjiFuriganaTv.setText(MyFuriganaView.htlm2Furigana(furigana));
            // Listeners set here capture this row's entry, so a recycled holder gets fresh ones on
            // every bind.
            holder.detailKanjiVolumeImg.setOnClickListener(v -> speak(jsonExampleKunOn.getContent()));
            // The dialog is opened from the Runnable given to ScaleAnimation with scale 0.96. Its
            // message is the sentence_rp string, a space, then the example content.
            holder.detailKanjiReportImg.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () ->{
                GlobalHelper.showDialogReportKanji(context,
                        context.getString(R.string.sentence_rp) + " " + jsonExampleKunOn.getContent(),
                        id,id_user,type, reportKanjiListener);
            },0.96f));
        }
    }

    /**
     * Non-static so the click listener can reach the outer list and Activity. The row click is set
     * once here and looks the entry up by getAdapterPosition at click time, rather than capturing
     * it at bind time as the icon listeners do.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final FuriganaTextView detailKanjiFuriganaTv;
        private final TextView detailKanjiMeanTv;
        private final ImageView detailKanjiVolumeImg, detailKanjiReportImg;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            detailKanjiFuriganaTv = itemView.findViewById(R.id.detail_kanji_furigana_tv);
            detailKanjiVolumeImg = itemView.findViewById(R.id.detail_kanji_volume_img);
            detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
            detailKanjiReportImg = itemView.findViewById(R.id.detail_kanji_report_img);

            itemView.setOnClickListener(v -> {
                JsonExampleKunOn jsonExampleKunOn = kunyomiExampleItems.get(getAdapterPosition());
                Intent intent = new Intent(context, DetailExampleWordActivity.class);
                intent.putExtra("content",jsonExampleKunOn.getContent());
                intent.putExtra("transcription",jsonExampleKunOn.getTranscription());
                intent.putExtra("mean",jsonExampleKunOn.getMean());
                context.startActivity(intent);
                AnimationHelper.openActivity(context);

            });

        }

    }

    private void speak(String textW) {
        // QUEUE_FLUSH drops anything still queued or speaking, so each tap replaces the previous
        // utterance.
        textToSpeech.speak(textW, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        // A list of 5 gives 3 rows, a list of 2 gives 2, and an empty list gives 0.
        return kunyomiExampleItems.size() >= 3 ? 3 : kunyomiExampleItems.size();
    }
}
