/*
 * Lists the answered questions, meaning entries in the shared checkedAnswerList that are not -1.
 * Each row is labelled with its original 1-based number, and the chosen option is marked among
 * four squares. The constructor copies the chosen values and their indices into two parallel lists
 * once, so later edits to checkedAnswerList change neither the rows nor their marks until a new
 * adapter is built. A click reports the question index to the listener and rebinds every row.
 */
package com.belmevex.janki.adapter.overview;

import static com.belmevex.janki.activity.ExcessLevelActivity.checkedAnswerList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.view.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class TickOverViewAdapter extends RecyclerView.Adapter<TickOverViewAdapter.TickOverViewHolder> {
    private OnItemClickListener mListener;

    private List<Integer> answerList = new ArrayList<>();
    /**
     * Parallel to answerList and of equal length, because both lists are appended in the same
     * branch; it maps each row to its question index.
     */
    private List<Integer> answerPositionList = new ArrayList<>();

    private Context context;

    public TickOverViewAdapter(Context context) {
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
    public TickOverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_all_over_view,
                parent, false);
        // The listener is captured here, so setOnItemClickListener must run before holders are
        // created.
        return new TickOverViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TickOverViewHolder holder, int position) {
        // With answerPositionList [0, 2], row 1 is labelled question 3.
        holder.tvQuestion.setText(context.getString(R.string.question) + " " + (answerPositionList.get(position) + 1));

        // Checked Answer
        holder.square1.setBackground(holder.bg1);
        // With the square1 line above, resets the squares to their creation-time backgrounds, so a
        // recycled row does not keep the previous question's highlight.
        holder.square2.setBackground(holder.bg2);
        holder.square3.setBackground(holder.bg3);
        holder.square4.setBackground(holder.bg4);
        // Reads the chosen value from the snapshot taken at construction; 1 to 4 highlights that
        // square, and any other value leaves all four at their defaults.
        switch(answerList.get(position)) {
            case 1: holder.square1.setBackgroundResource(R.drawable.bg_circle_text_overview_choose);
                break;
            case 2: holder.square2.setBackgroundResource(R.drawable.bg_circle_text_overview_choose);
                break;
            case 3: holder.square3.setBackgroundResource(R.drawable.bg_circle_text_overview_choose);
                break;
            case 4: holder.square4.setBackgroundResource(R.drawable.bg_circle_text_overview_choose);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class TickOverViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;

        private SquareRelativeLayout square1, square2, square3, square4;

        private Drawable bg1, bg2, bg3, bg4;

        TickOverViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);

            square1 = view.findViewById(R.id.square1);
            square2 = view.findViewById(R.id.square2);
            square3 = view.findViewById(R.id.square3);
            square4 = view.findViewById(R.id.square4);

            // Saved so each bind can undo setBackgroundResource on reuse.
            bg1 = square1.getBackground();
            bg2 = square2.getBackground();
            bg3 = square3.getBackground();
            bg4 = square4.getBackground();

            view.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Reports the question index rather than the row, and only when the
                        // position is not NO_POSITION, which occurs during removal or rebinding.
                        listener.onItemClick(answerPositionList.get(position));
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }
}
