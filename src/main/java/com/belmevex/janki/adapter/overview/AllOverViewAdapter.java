/*
 * Lists one row per entry of the shared checkedAnswerList, which ExcessLevelActivity holds
 * statically. Each row is labelled with its 1-based question number and marks which of four option
 * squares was chosen. Both the row count and the row contents are read from that list on every
 * bind, so edits to it appear once the adapter is notified. A click reports the row position to
 * the listener and then rebinds every row; here the row position equals the question index.
 */
package com.belmevex.janki.adapter.overview;

import static com.belmevex.janki.activity.ExcessLevelActivity.checkedAnswerList;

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

public class AllOverViewAdapter extends RecyclerView.Adapter<AllOverViewAdapter.AllOverViewHolder> {
    /**
     * Handed to each holder when the holder is created, so setOnItemClickListener must be called
     * before the RecyclerView creates its holders. A holder built earlier keeps a null listener
     * and ignores clicks.
     */
    private OnItemClickListener mListener;

    private Context context;

    /**
     * The context inflates the row layout and resolves the question label string.
     */
    public AllOverViewAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public AllOverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_all_over_view,
                parent, false);
        return new AllOverViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AllOverViewHolder holder, int position) {
        // Shows the question string, a space and position + 1, so row 0 reads as question 1.
        holder.tvQuestion.setText(context.getString(R.string.question) + " " + (position + 1));

        // Checked Answer
        holder.square1.setBackground(holder.bg1);
        // With the line above, restores all four squares to the backgrounds captured when the
        // holder was created. Holders are recycled, so without this a highlight left from an
        // earlier question would stay.
        holder.square2.setBackground(holder.bg2);
        holder.square3.setBackground(holder.bg3);
        holder.square4.setBackground(holder.bg4);
        // Values 1 to 4 highlight the matching square. A value of -1 (unanswered) or any other
        // value leaves all four squares at their defaults.
        switch(checkedAnswerList.get(position)) {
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
        return checkedAnswerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class AllOverViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;

        private SquareRelativeLayout square1, square2, square3, square4;

        private Drawable bg1, bg2, bg3, bg4;

        AllOverViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);

            square1 = view.findViewById(R.id.square1);
            square2 = view.findViewById(R.id.square2);
            square3 = view.findViewById(R.id.square3);
            square4 = view.findViewById(R.id.square4);

            // Saved so that onBindViewHolder can undo setBackgroundResource when the holder is
            // reused.
            bg1 = square1.getBackground();
            bg2 = square2.getBackground();
            bg3 = square3.getBackground();
            bg4 = square4.getBackground();

            view.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition returns NO_POSITION while the item is being removed or
                    // the data is being rebound, and the click is then dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
