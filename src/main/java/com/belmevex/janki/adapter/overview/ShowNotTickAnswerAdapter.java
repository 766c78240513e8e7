/*
 * Shows the correct option for each unanswered question, meaning each entry in the shared
 * checkedAnswerList that is -1. The constructor copies those question indices once into
 * answerPositionList, so the rows are fixed at construction. Each bind uses the index to read
 * correctAnswerList, marks the matching square and shows a warning icon. A click reports the
 * question index, not the row, to the listener and then rebinds every row.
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

public class ShowNotTickAnswerAdapter extends RecyclerView.Adapter<ShowNotTickAnswerAdapter.ShowNotTickAnswerViewHolder> {
    private OnItemClickListener mListener;

    private List<Integer> notTickAnswerList = new ArrayList<>();
    /**
     * Parallel to notTickAnswerList and of equal length, since both lists are filled in the same
     * branch; for example, [2, -1, -1] yields [1, 2]. Only this list carries the question indices.
     */
    private List<Integer> answerPositionList = new ArrayList<>();

    private Context context;

    public ShowNotTickAnswerAdapter(Context context) {
        this.context = context;

        for (int i = 0; i < checkedAnswerList.size(); i++) {
            int answer = checkedAnswerList.get(i);
            if (answer == -1) {
                notTickAnswerList.add(answer);
                answerPositionList.add(i);
            }
        }
    }

    @NonNull
    @Override
    public ShowNotTickAnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_all_over_view,
                parent, false);
        // The listener is captured here, so setOnItemClickListener must come before the holders
        // are created.
        return new ShowNotTickAnswerViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowNotTickAnswerViewHolder holder, int position) {
        holder.tvQuestion.setText(context.getString(R.string.question) + " " + (answerPositionList.get(position) + 1));
        // Every row here is unanswered, so the warning icon is set on each bind.
        holder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0);
        // The index is the question's place in checkedAnswerList and correctAnswerList. With
        // answerPositionList [0, 5], row 1 reads correctAnswerList.get(5) and is labelled question
        // 6.
        int index = answerPositionList.get(position);
        // Resets all four squares to their creation-time backgrounds, so a recycled row loses the
        // correct mark of its previous question.
        holder.square1.setBackground(holder.bg1);
        holder.square2.setBackground(holder.bg2);
        holder.square3.setBackground(holder.bg3);
        holder.square4.setBackground(holder.bg4);
        // Correct Answer
        switch(correctAnswerList.get(index)) {
            // Only the correct mark is drawn, because these questions have no chosen option. A
            // value outside 1 to 4 leaves every square at its default.
            case 1: holder.square1.setBackgroundResource(R.drawable.bg_circle_text_overview_correct);
                break;
            case 2: holder.square2.setBackgroundResource(R.drawable.bg_circle_text_overview_correct);
                break;
            case 3: holder.square3.setBackgroundResource(R.drawable.bg_circle_text_overview_correct);
                break;
            case 4: holder.square4.setBackgroundResource(R.drawable.bg_circle_text_overview_correct);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return notTickAnswerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class ShowNotTickAnswerViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;

        private SquareRelativeLayout square1, square2, square3, square4;

        private Drawable bg1, bg2, bg3, bg4;

        ShowNotTickAnswerViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);

            square1 = view.findViewById(R.id.square1);
            square2 = view.findViewById(R.id.square2);
            square3 = view.findViewById(R.id.square3);
            square4 = view.findViewById(R.id.square4);

            // Saved so each bind can restore the squares after setBackgroundResource changed them.
            bg1 = square1.getBackground();
            bg2 = square2.getBackground();
            bg3 = square3.getBackground();
            bg4 = square4.getBackground();

            view.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Translates the row into the question index before notifying the
                        // listener; the click is skipped when the position is NO_POSITION.
                        listener.onItemClick(answerPositionList.get(position));
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
