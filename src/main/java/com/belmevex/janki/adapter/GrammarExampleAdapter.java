/*
 * Fills a RecyclerView with grammar example sentences. Each row shows the sentence with furigana
 * built from its content and transcription, a meaning line, and a speaker button that reads the
 * sentence through the shared TextToSpeech. The isVietNamese flag picks where the meaning comes
 * from: either the model's own meaning, or a Japanese-to-English TranslateAPI request started on
 * every bind. Tapping a row opens DetailExampleWordActivity with the example's fields as extras,
 * looked up by the row's position at click time.
 */
package com.belmevex.janki.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.Log;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailExampleWordActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.grammar.GrammarExample;
import com.belmevex.janki.view.furiganaview.FuriganaTextView;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;
import com.mannan.translateapi.TranslateAPI;

import java.util.List;

public class GrammarExampleAdapter extends RecyclerView.Adapter<GrammarExampleAdapter.GrammarExampleHolder> {

    private Context context;
    /**
     * Stored as passed, without copying, so changes the caller makes to this list show up here
     * only after a notify call.
     */
    private List<GrammarExample> grammarExampleList;
    private TextToSpeech textToSpeech;
    /**
     * Decides both how the meaning line is filled on bind and what is sent as the mean extra on
     * click.
     */
    private boolean isVietNamese;

    public GrammarExampleAdapter(Context context, List<GrammarExample> grammarExamples, TextToSpeech textToSpeech, boolean isVietNamese) {
        this.context = context;
        this.grammarExampleList = grammarExamples;
        this.textToSpeech = textToSpeech;
        this.isVietNamese = isVietNamese;
    }

    @NonNull
    @Override
    public GrammarExampleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grammar_example, parent, false);
        return new GrammarExampleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GrammarExampleHolder holder, int position) {
        GrammarExample grammarExample = grammarExampleList.get(position);
        // The trimmed values feed the translation and furigana; the speaker button below passes
        // the untrimmed getContent().
        String content = grammarExample.getContent().trim();
        String transcription = grammarExample.getTranscription().trim();

        if (isVietNamese) {
            holder.tvMeanGrammarExample.setText(grammarExample.getMean());
        } else {
            // In non-Vietnamese mode the meaning is not read from the model. The Japanese content
            // is translated to English and set into this holder's meaning view when the listener's
            // onSuccess runs, if the holder is still bound to the same content.
            holder.tvMeanGrammarExample.setText("");
            // Each bind overwrites this tag, so a result that arrives after the holder was rebound
            // to another sentence fails the equals check in onSuccess and is dropped.
            holder.tvMeanGrammarExample.setTag(content);
            new TranslateAPI(
                    "ja",
                    "en",
                    content)
                    .setTranslateListener(new TranslateAPI.TranslateListener() {
                        @Override
                        public void onSuccess(String translatedText) {
                            Log.d("Grammar Example", "onSuccess: " + translatedText);
                            if (content.equals(holder.tvMeanGrammarExample.getTag())) {
                                holder.tvMeanGrammarExample.setText(translatedText);
                            }
                        }

                        @Override
                        public void onFailure(String ErrorText) {
                            // On failure the meaning view keeps the empty text set above.
                            Log.d("Grammar Example", "onFailure: " + ErrorText);
                        }
                    });
        }

        // stringToFurigana combines content and transcription into one string, which htlm2Furigana
        // then turns into what FuriganaTextView displays.
        String furiganaStr = MyFuriganaView.stringToFurigana(content, transcription);
        holder.tvExampleGrammarFurigana.setText(MyFuriganaView.htlm2Furigana(furiganaStr));

        // speak is handed to AnimationHelper.ScaleAnimation as the action, with .96f as its value.
        holder.imgGrammarExampleVolume.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> speak(grammarExample.getContent()), .96f));

    }

    private void speak(String text) {
        // QUEUE_FLUSH drops anything already playing or queued, so a new tap interrupts the
        // previous sentence instead of waiting for it.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public int getItemCount() {
        return grammarExampleList.size();
    }

    /**
     * Non-static so the click listener can reach grammarExampleList, context and isVietNamese of
     * the adapter.
     */
    class GrammarExampleHolder extends RecyclerView.ViewHolder {
        private FuriganaTextView tvExampleGrammarFurigana;
        private ImageView imgGrammarExampleVolume;
        private TextView tvMeanGrammarExample;

        public GrammarExampleHolder(@NonNull View itemView) {
            super(itemView);
            tvExampleGrammarFurigana = itemView.findViewById(R.id.tv_example_grammar_furigana);
            imgGrammarExampleVolume = itemView.findViewById(R.id.img_grammar_example_volume);
            tvMeanGrammarExample = itemView.findViewById(R.id.tv_mean_grammar_example);

            itemView.setOnClickListener(v -> {
                // The item is looked up when the row is clicked, not captured at bind, so it
                // follows the holder's current position.
                GrammarExample grammarExample = grammarExampleList.get(getAdapterPosition());
                Intent intent = new Intent(context, DetailExampleWordActivity.class);
                intent.putExtra("content", grammarExample.getContent().trim());
                intent.putExtra("transcription", grammarExample.getTranscription().trim());
                if (isVietNamese) {
                    intent.putExtra("mean", grammarExample.getMean().trim());
                } else {
                    // In non-Vietnamese mode the literal "xxx" is sent as mean instead of the
                    // model's meaning.
                    intent.putExtra("mean", "xxx");
                }
                context.startActivity(intent);
                // The cast requires the adapter to have been built with an Activity as context;
                // any other Context throws ClassCastException here.
                AnimationHelper.openActivity((Activity) context);
            });
        }
    }
}
