/*
 * Shows up to ten reading choices, each an On or Kun entry, and grades the first tap against key.
 * A tap reports to the hosting QuizActivity through right(1) or wrong(1), records the wrong row,
 * sets isAnswer, rebinds every row and then passes the position to the OnItemClick listener. From
 * then on each bind shows the correct row with a right background and the tapped wrong row with a
 * wrong background. setOnItemClick must be called before the first tap, because the click handler
 * calls the listener without a check.
 */
package com.belmevex.janki.adapter.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.practice.QuizActivity;
import com.belmevex.janki.listener.OnItemClick;
import com.belmevex.janki.model.Kun;
import com.belmevex.janki.model.On;

import java.util.List;

public class Quiz1OnKunApdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ON = 0;
    public static final int KUN = 1;
    /**
     * Mixed list of On and Kun entries; getItemCount shows only the first ten.
     */
    private List<Object> objects;
    private Context context;
    private String key;
    private QuizActivity quizActivity;
    /**
     * Shared by all rows: false until the first tap, then true from then on, which switches every
     * later bind into reveal mode.
     */
    private boolean isAnswer = false;
    /**
     * Position of the tapped wrong row, or -1 after a correct tap; it is read only once isAnswer
     * is true, so its default of 0 never matters.
     */
    private int wrongPos;
    private OnItemClick onItemClick;

    public Quiz1OnKunApdater(List<Object> objects, Context context, String key) {
        this.objects = objects;
        this.context = context;
        this.key = key;
        // Throws ClassCastException unless the context is a QuizActivity, since scoring calls go
        // straight to that activity.
        quizActivity = (QuizActivity) context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case ON:
                view = inflater.inflate(R.layout.item_practice_on, parent, false);
                return new OnViewHolder(view);
            case KUN:
                view = inflater.inflate(R.layout.item_practice_kun, parent, false);
                return new KunViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A view type of -1 matches neither case, so such a row is left unbound.
        int type = getItemViewType(position);
        switch (type) {
            case ON:
                On on = (On) objects.get(position);
                OnViewHolder onViewHolder = (OnViewHolder) holder;
                onViewHolder.rcvKanjiOn.setText(on.getOn());
                // The comparison uses the trimmed displayed text: with key "ab" and reading " ab
                // ", the trimmed text is "ab", so the row counts as correct; key itself is not
                // trimmed.
                boolean isCorrOn = key.equals(onViewHolder.rcvKanjiOn.getText().toString().trim());
                onViewHolder.itemView.setOnClickListener(v -> {
                    // isCorrOn and position are captured at bind time, so the tap grades the row
                    // as it was last bound.
                    if (!isCorrOn) {
                        wrongPos = position;
                        quizActivity.wrong(1);
                    } else {
                        wrongPos = -1;
                        quizActivity.right(1);
                    }
                    isAnswer = true;
                    // Rebinding every row lets the reveal branch below colour the correct row as
                    // well, not only the tapped one.
                    notifyDataSetChanged();
                    onItemClick.onItemClick(position);
                });
                // Example: the correct reading is at position 2 and the user taps 4, so wrongPos
                // is 4; after the rebind, row 2 gets the right background and row 4 the wrong one.
                // After a correct tap wrongPos is -1, so only the correct row is coloured.
                if (isAnswer) {
                    onViewHolder.linearLayoutOn.setClickable(false);
                    if (isCorrOn) {
                        onViewHolder.rcvKanjiOn.setBackgroundResource(R.drawable.bg_rounded_corner_right_on);
                    } else if (position == wrongPos && isAnswer) {
                        onViewHolder.rcvKanjiOn.setBackgroundResource(R.drawable.bg_rounded_corner_wrong_on);
                    }
                }
                break;
            case KUN:
                Kun kun = (Kun) objects.get(position);
                KunViewHolder kunViewHolder = (KunViewHolder) holder;
                kunViewHolder.rcvKanjiKun.setText(kun.getKun());
                boolean isCorrKun = key.equals(kunViewHolder.rcvKanjiKun.getText().toString().trim());
                // Same grading as the On branch, using Kun readings and their own drawables.
                kunViewHolder.itemView.setOnClickListener(v -> {
                    if (!isCorrKun) {
                        wrongPos = position;
                        quizActivity.wrong(1);
                    } else {
                        wrongPos = -1;
                        quizActivity.right(1);
                    }
                    isAnswer = true;
                    notifyDataSetChanged();
                    onItemClick.onItemClick(position);
                });
                if (isAnswer) {
                    kunViewHolder.linearLayout.setClickable(false);
                    if (isCorrKun) {
                        kunViewHolder.rcvKanjiKun.setBackgroundResource(R.drawable.bg_rounded_corner_right_kun);
                    } else if (position == wrongPos && isAnswer) {
                        kunViewHolder.rcvKanjiKun.setBackgroundResource(R.drawable.bg_rounded_corner_wrong_kun);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A list of 15 entries shows positions 0 to 9.
        if (objects.size() < 10)
            return objects.size();
        else return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's layout follows the runtime class of the entry stored at that position.
        if (objects.get(position) instanceof On) return ON;
        else if (objects.get(position) instanceof Kun) return KUN;
        else return -1;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    class OnViewHolder extends RecyclerView.ViewHolder {
        private TextView rcvKanjiOn;
        private LinearLayout linearLayoutOn;

        public OnViewHolder(View itemView) {
            super(itemView);
            rcvKanjiOn = itemView.findViewById(R.id.rcv_kanji_on);
            linearLayoutOn = itemView.findViewById(R.id.linearLayoutOn);
        }
    }

    class KunViewHolder extends RecyclerView.ViewHolder {
        private TextView rcvKanjiKun;
        private LinearLayout linearLayout;

        public KunViewHolder(View itemView) {
            super(itemView);
            rcvKanjiKun = itemView.findViewById(R.id.rcv_kanji_kun);
            linearLayout = itemView.findViewById(R.id.linearLayoutKun);
        }
    }
}
