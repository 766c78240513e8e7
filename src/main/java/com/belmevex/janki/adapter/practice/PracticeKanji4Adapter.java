/*
 * Runs a kanji-choice question as square tiles, like the other tile adapters, and also reports the
 * tapped position to an outside listener. It shows up to ten candidates and checks each against
 * the expected kanji. A tap calls wrong(1) or right(1) on the host activity, stores the wrong
 * position, sets isAnswer and redraws all tiles. Only after those steps does it notify the
 * OnItemClick listener. setOnItemClick must be called before any tile is tapped.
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
import com.belmevex.janki.listener.OnItemClick;
import com.belmevex.janki.view.SquareRelativeLayout;

import java.util.List;

public class PracticeKanji4Adapter extends RecyclerView.Adapter<PracticeKanji4Adapter.ViewHolder> {
    private List<String> strings;
    private boolean isAnswer = false;
    private Context context;
    private String kanji;
    /**
     * Holds the tapped wrong tile's index, or -1 after a correct tap so that no tile matches.
     */
    private int wrongPos;
    private PraticeKanjiActivity praticeKanjiActivity;
    /**
     * Receives the tapped position after scoring. It is assigned only through setOnItemClick and
     * is dereferenced on every tap.
     */
    private OnItemClick onItemClick;

    public PracticeKanji4Adapter(List<String> strings, Context context, String kanji) {
        this.strings = strings;
        this.context = context;
        this.kanji = kanji;
        // Throws ClassCastException unless the context is the practice activity.
        praticeKanjiActivity = (PraticeKanjiActivity) context;
    }

    @Override
    public PracticeKanji4Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rcv_quiz3, parent, false));
    }

    @Override
    public void onBindViewHolder(PracticeKanji4Adapter.ViewHolder holder, final int position) {
        String choice = strings.get(position);
        holder.rcvQuiz3Tv.setText(choice);
        // Compares the trimmed tile text with kanji. Duplicate correct entries are all painted as
        // right.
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
            notifyDataSetChanged();
            // Runs after scoring and the refresh request. The listener therefore sees the activity
            // already updated, while the recolouring is only scheduled.
            onItemClick.onItemClick(position);
        });
        if (isAnswer) {
            holder.linearQuiz3.setClickable(false);
            if (isCorr) {
                holder.linearQuiz3.setBackgroundResource(R.drawable.circular_right_tv);
            } else if (position == wrongPos && isAnswer) {
                // Only the tapped wrong tile gets the wrong drawable. Other wrong tiles keep their
                // default look.
                holder.linearQuiz3.setBackgroundResource(R.drawable.circular_wrong_tv);
            }
        }
    }

    @Override
    public int getItemCount() {
        // At most ten tiles are shown: 7 strings give 7 tiles, and 12 give the first 10.
        if (strings.size() < 10) {
            return strings.size();
        } else {
            return 10;
        }
    }

    /**
     * Must be called before the first tap, because the click handler calls this listener without a
     * check.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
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
