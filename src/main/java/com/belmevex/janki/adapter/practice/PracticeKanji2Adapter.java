/*
 * Runs one multiple-choice question that asks for a kanji's meaning. It shows up to eight
 * candidate meanings and compares each with the expected one. A tap on a row calls wrong(1) or
 * right(1) on the host activity, records the wrong position and sets isAnswer. It then redraws
 * every row so that the next bind pass paints the correct rows and the tapped wrong row. The
 * context must be a PraticeKanjiActivity.
 */
package com.belmevex.janki.adapter.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.PraticeKanjiActivity;

import java.util.List;

public class PracticeKanji2Adapter extends RecyclerView.Adapter<PracticeKanji2Adapter.ViewHolder> {
    private PraticeKanjiActivity praticeKanjiActivity;
    private Context context;
    private List<String> strings;
    private String mean;
    /**
     * Once true, every bind shows results instead of a neutral row. The class never sets it back
     * to false.
     */
    private boolean isAnswer = false;
    /**
     * Holds the index of the tapped wrong meaning, or -1 after a correct pick so that no row gets
     * the wrong colour.
     */
    private int wrongPos;

    public PracticeKanji2Adapter(List<String> strings, Context context, String mean) {
        this.strings = strings;
        this.context = context;
        this.mean = mean;
        // Throws ClassCastException if the adapter is built with any other kind of context.
        praticeKanjiActivity = (PraticeKanjiActivity) context;
    }

    @Override
    public PracticeKanji2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PracticeKanji2Adapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_practice_kanji, parent, false));
    }

    @Override
    public void onBindViewHolder(PracticeKanji2Adapter.ViewHolder holder, final int position) {
        String meaning = strings.get(position);
        holder.pracKanjiTv.setText(meaning);
        // Compares against the trimmed displayed text, while mean itself is used as given.
        // Duplicate correct meanings in the list are all marked right.
        final boolean isCorr = mean.equals(holder.pracKanjiTv.getText().toString().trim());
        holder.itemView.setOnClickListener(v -> {
            if (!isCorr) {
                wrongPos = position;
                praticeKanjiActivity.wrong(1);
            } else {
                wrongPos = -1;
                praticeKanjiActivity.right(1);
            }
            isAnswer = true;
            // A full refresh is needed because the correct row may be a different row from the
            // tapped one.
            notifyDataSetChanged();
        });
        if (isAnswer) {
            holder.line1.setClickable(false);
            if (isCorr) {
                holder.line1.setBackgroundResource(R.color.colorRight);
            } else if (position == wrongPos && isAnswer) {
                // Only the tapped incorrect row turns to the wrong colour. Untapped wrong options
                // stay unchanged.
                holder.line1.setBackgroundResource(R.color.colorWrong);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Shows at most eight meanings: with 3 strings, 3 rows; with 20 strings, only the first 8.
        if (strings.size()<8){
            return strings.size();
        }
        else return 8;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView pracKanjiTv;
        private LinearLayout line1;

        public ViewHolder(View itemView) {
            super(itemView);
            pracKanjiTv = itemView.findViewById(R.id.prac_kanji_tv);
            line1 = itemView.findViewById(R.id.line1);
        }
    }

}
