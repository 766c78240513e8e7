/*
 * Lists only the questions whose entry in the shared checkedAnswerList is -1, meaning left
 * unanswered, each labelled with its original 1-based question number. The constructor scans that
 * list once into two parallel lists, so the set of rows is fixed at construction. Later changes to
 * checkedAnswerList neither add nor remove rows. A click maps the row back to its question index
 * before calling the listener.
 */
package com.belmevex.janki.adapter.overview;

import static com.belmevex.janki.activity.ExcessLevelActivity.checkedAnswerList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class NotTickOverViewAdapter extends RecyclerView.Adapter<NotTickOverViewAdapter.NotTickOverViewHolder> {
    private OnItemClickListener mListener;

    private List<Integer> notTickAnswerList = new ArrayList<>();
    /**
     * Holds the checkedAnswerList index of each kept entry; for example, [3, -1, 2, -1] gives [1,
     * 3]. notTickAnswerList holds the same number of -1 values and only supplies the row count.
     */
    private List<Integer> answerPositionList = new ArrayList<>();

    private Context context;

    public NotTickOverViewAdapter(Context context) {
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
    public NotTickOverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_all_over_view,
                parent, false);
        // The listener is captured here, so setOnItemClickListener has to run before holders are
        // created.
        return new NotTickOverViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull NotTickOverViewHolder holder, int position) {
        // Labels the row with its original question number; with answerPositionList [1, 3], row 1
        // reads as question 4.
        holder.tvQuestion.setText(context.getString(R.string.question) + " " + (answerPositionList.get(position) + 1));
    }

    @Override
    public int getItemCount() {
        return notTickAnswerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class NotTickOverViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;

        NotTickOverViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);

            view.setOnClickListener(v -> {
                if (listener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Reports the question index rather than the row, so the listener can
                        // index checkedAnswerList directly.
                        listener.onItemClick(answerPositionList.get(position));
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
