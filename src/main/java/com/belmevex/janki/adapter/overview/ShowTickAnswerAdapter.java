/*
 * Shows results only for answered questions, meaning entries in the shared checkedAnswerList that
 * are not -1. The constructor copies each chosen option into answerList and its question index
 * into answerPositionList, in question order and at equal length, so the rows are fixed at
 * construction. Each bind marks the chosen square, then marks the correct square read from
 * correctAnswerList at that question index, and sets a check or close icon. A click reports the
 * question index to the listener and rebinds every row.
 */
package com.belmevex.janki.adapter.overview;

import static com.belmevex.janki.activity.ExcessLevelActivity.checkedAnswerList;
import static com.belmevex.janki.activity.ExcessLevelActivity.correctAnswerList;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.view.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ShowTickAnswerAdapter extends RecyclerView.Adapter<ShowTickAnswerAdapter.ShowTickAnswerHolder> {
    private OnItemClickListener mListener;

    private List<Integer> answerList = new ArrayList<>();
    /**
     * For example, checkedAnswerList [2, -1, 4] gives answerList [2, 4] and answerPositionList [0,
     * 2]. Row 1 is then labelled question 3.
     */
    private List<Integer> answerPositionList = new ArrayList<>();

    private Context context;

    public ShowTickAnswerAdapter(Context context) {
        this.context = context;

        for (int i = 0; i < checkedAnswerList.size(); i++) {
            int answer = checkedAnswerList.get(i);
            if (answer != -1) {
                answerList.add(answer);
                answerPositionList.add(i);
            }
        }
    }

    @NonNull
    @Override
    public ShowTickAnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_all_over_view,
                parent, false);
        // The listener is captured at creation, so it must be set before the RecyclerView builds
        // holders.
        return new ShowTickAnswerHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowTickAnswerHolder holder, int position) {
        holder.tvQuestion.setText(context.getString(R.string.question) + " " + (answerPositionList.get(position) + 1));
        // Holds the chosen option value from answerList (1 to 4), not a list position.
        int index = answerList.get(position);
        // Restores the captured defaults, so a recycled row drops the marks of the question it
        // showed before.
        holder.square1.setBackground(holder.defaultBackgrounds[0]);
        holder.square2.setBackground(holder.defaultBackgrounds[1]);
        holder.square3.setBackground(holder.defaultBackgrounds[2]);
        holder.square4.setBackground(holder.defaultBackgrounds[3]);
        // Checked Answer
        switch(index) {
            case 1: holder.square1.setBackgroundResource(R.drawable.bg_circle_text_overview_choose);
                break;
            case 2: holder.square2.setBackgroundResource(R.drawable.bg_circle_text_overview_choose);
                break;
            case 3: holder.square3.setBackgroundResource(R.drawable.bg_circle_text_overview_choose);
                break;
            case 4: holder.square4.setBackgroundResource(R.drawable.bg_circle_text_overview_choose);
                break;
        }
        // Correct Answer
        switch(correctAnswerList.get(answerPositionList.get(position))) {
            // The correct mark is applied after the chosen mark, so a square that is both shows
            // only the correct background. The icon then compares the two values with equals,
            // since both are Integer objects. Continuing the example, row 1 has chosen 4; if
            // correctAnswerList.get(2) is also 4, square4 shows correct with a check, and if it is
            // 1, square4 shows chosen, square1 shows correct, and the icon is a close.
            case 1: holder.square1.setBackgroundResource(R.drawable.bg_circle_text_overview_correct);
                break;
            case 2: holder.square2.setBackgroundResource(R.drawable.bg_circle_text_overview_correct);
                break;
            case 3: holder.square3.setBackgroundResource(R.drawable.bg_circle_text_overview_correct);
                break;
            case 4: holder.square4.setBackgroundResource(R.drawable.bg_circle_text_overview_correct);
                break;
        }
        // Set Icon
        if (correctAnswerList.get(answerPositionList.get(position)).equals(answerList.get(position)))
            holder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        else
            holder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        // Counts only answered questions, as captured when the adapter was built.
        return answerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class ShowTickAnswerHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;

        private SquareRelativeLayout square1, square2, square3, square4;

        private Drawable[] defaultBackgrounds;

        ShowTickAnswerHolder(View view, final OnItemClickListener listener) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);

            square1 = view.findViewById(R.id.square1);
            square2 = view.findViewById(R.id.square2);
            square3 = view.findViewById(R.id.square3);
            square4 = view.findViewById(R.id.square4);
            // Captured before any bind alters the squares, giving the defaults that
            // onBindViewHolder restores.
            defaultBackgrounds = new Drawable[]{square1.getBackground(), square2.getBackground(),
                    square3.getBackground(), square4.getBackground()};

            view.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Passes the question index, not the row, and only when the position is
                        // not NO_POSITION.
                        listener.onItemClick(answerPositionList.get(position));
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
