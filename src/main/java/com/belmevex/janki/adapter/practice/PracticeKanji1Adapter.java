/*
 * Runs one multiple-choice question on the kanji practice screen. It shows up to eight option
 * strings, checks each against the expected hanviet answer, and reports a tap to the host activity
 * through wrong(1) or right(1). A tap stores which row was wrong, sets the shared isAnswer flag
 * and redraws every row. The next bind pass then colours the correct rows and the tapped wrong
 * row. The context passed in must be a PraticeKanjiActivity.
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

public class PracticeKanji1Adapter extends RecyclerView.Adapter<PracticeKanji1Adapter.ViewHolder> {
    private PraticeKanjiActivity praticeKanjiActivity;
    private Context context;
    private List<String> strings;
    private String hanviet;
    /**
     * Switches binding from plain rows to coloured result rows. Nothing in this class resets it,
     * so one adapter instance serves one question.
     */
    private boolean isAnswer = false;
    /**
     * Holds the position of a tapped wrong option, or -1 after a correct tap so that no row
     * matches. Its initial 0 is only read once isAnswer is true.
     */
    private int wrongPos;

    public PracticeKanji1Adapter(List<String> strings, Context context, String hanviet) {
        this.strings = strings;
        this.context = context;
        this.hanviet = hanviet;
        // The cast throws ClassCastException unless the caller passes the practice activity itself
        // as the context.
        praticeKanjiActivity = (PraticeKanjiActivity) context;
    }

    @Override
    public PracticeKanji1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PracticeKanji1Adapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_practice_kanji, parent, false));
    }

    @Override
    public void onBindViewHolder(PracticeKanji1Adapter.ViewHolder holder, final int position) {
        String viet = strings.get(position);
        holder.pracKanjiTv.setText(viet);
        // Uses the trimmed text that was just set, so surrounding spaces in an option do not stop
        // a match. If the list repeats the answer, every copy counts as correct.
        final boolean isCorr = hanviet.equals(holder.pracKanjiTv.getText().toString().trim());
        holder.itemView.setOnClickListener(v -> {
            if (!isCorr) {
                wrongPos = position;
                praticeKanjiActivity.wrong(1);
            } else {
                wrongPos = -1;
                praticeKanjiActivity.right(1);
            }
            isAnswer = true;
            // Rebinding all rows is what applies the result colours below to every visible option,
            // not only the tapped one.
            notifyDataSetChanged();
        });
        if (isAnswer) {
            holder.line1.setClickable(false);
            if (isCorr) {
                holder.line1.setBackgroundResource(R.color.colorRight);
            } else if (position == wrongPos && isAnswer) {
                holder.line1.setBackgroundResource(R.color.colorWrong);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the question at eight options: 12 strings show rows 0 to 7, 5 strings show all 5,
        // and an empty list shows none.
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
