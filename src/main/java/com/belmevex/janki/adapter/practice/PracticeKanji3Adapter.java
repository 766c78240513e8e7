/*
 * Runs one kanji-choice question laid out as square tiles. It shows up to ten kanji candidates and
 * compares each with the expected kanji. Tapping a tile calls wrong(1) or right(1) on the host
 * activity, records the wrong position, sets isAnswer and refreshes all tiles. On that refresh,
 * correct tiles get the right drawable and the tapped wrong tile gets the wrong drawable. The
 * context must be a PraticeKanjiActivity.
 */
package com.belmevex.janki.adapter.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.PraticeKanjiActivity;
import com.belmevex.janki.view.SquareRelativeLayout;

import java.util.List;

public class PracticeKanji3Adapter extends RecyclerView.Adapter<PracticeKanji3Adapter.ViewHolder> {
    private List<String> strings;
    /**
     * When true, each bind paints result drawables. The class only ever sets it to true, so each
     * question needs a new adapter.
     */
    private boolean isAnswer = false;
    private Context context;
    private String kanji;
    /**
     * Holds the tapped wrong tile's index, or -1 after a correct tap so that no tile is painted as
     * wrong.
     */
    private int wrongPos;
    private PraticeKanjiActivity praticeKanjiActivity;

    public PracticeKanji3Adapter(List<String> strings, Context context, String kanji) {
        this.strings = strings;
        this.context = context;
        this.kanji = kanji;
        // Throws ClassCastException unless the context is the practice activity.
        praticeKanjiActivity = (PraticeKanjiActivity) context;
    }

    @Override
    public PracticeKanji3Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rcv_quiz3, parent, false));
    }

    @Override
    public void onBindViewHolder(PracticeKanji3Adapter.ViewHolder holder, final int position) {
        String choice = strings.get(position);
        holder.rcvQuiz3Tv.setText(choice);
        // Matches the trimmed tile text against kanji. If the answer appears more than once, every
        // matching tile is treated as correct.
        final boolean isCorr = kanji.equals(holder.rcvQuiz3Tv.getText().toString().trim());
        holder.itemView.setOnClickListener(v -> {
            if (!isCorr) {
                wrongPos = position;
                praticeKanjiActivity.wrong(1);
            } else {
                wrongPos = -1;
                praticeKanjiActivity.right(1);
            }
            isAnswer = true;
            // Redraws every tile so the correct answer is revealed even when a wrong tile was
            // tapped.
            notifyDataSetChanged();
        });
        if (isAnswer) {
            holder.linearQuiz3.setClickable(false);
            if (isCorr) {
                holder.linearQuiz3.setBackgroundResource(R.drawable.circular_right_tv);

            } else if (position == wrongPos && isAnswer) {
                // Only the tile whose index equals wrongPos gets the wrong drawable.
                holder.linearQuiz3.setBackgroundResource(R.drawable.circular_wrong_tv);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at ten tiles: 4 strings give 4 tiles, and 15 strings give the first 10.
        if (strings.size() < 10) {
            return strings.size();
        } else return 10;

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private SquareRelativeLayout linearQuiz3;
        private TextView rcvQuiz3Tv;

        public ViewHolder(View itemView) {
            super(itemView);
            linearQuiz3 = itemView.findViewById(R.id.linear_quiz3);
            rcvQuiz3Tv = itemView.findViewById(R.id.rcv_quiz3_tv);
        }
    }

}
