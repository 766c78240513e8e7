/*
 * Shows the result for every question, one row per entry of the shared checkedAnswerList. Each row
 * marks the chosen option and the correct option from correctAnswerList on four squares, plus an
 * icon for correct, unanswered or wrong. Both static lists are read at the same position on each
 * bind, so correctAnswerList must be at least as long as checkedAnswerList. A click passes the row
 * position, which equals the question index, to the listener and then rebinds every row.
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

public class ShowAllAnswerAdapter extends RecyclerView.Adapter<ShowAllAnswerAdapter.ShowAllAnswerHolder> {
    private OnItemClickListener mListener;

    private Context context;

    /**
     * The context inflates rows and resolves the question label string.
     */
    public ShowAllAnswerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ShowAllAnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_all_over_view,
                parent, false);
        // The current listener is captured here, so it must be set before the RecyclerView creates
        // holders.
        return new ShowAllAnswerHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ShowAllAnswerHolder holder, int position) {
        // Each bind resets the squares, marks the chosen option, then marks the correct one, then
        // sets the icon. A matching value gets a check (compared with equals, since both values
        // are Integer objects), a chosen value of -1 gets a warning, and anything else gets a
        // close icon. The icon is set on every path, so a recycled row never keeps an old one.
        holder.tvQuestion.setText(context.getString(R.string.question) + " " + (position + 1));

        // Restores the backgrounds captured at holder creation, so a recycled row does not keep
        // marks from the question it showed before.
        holder.square1.setBackground(holder.defaultBackgrounds[0]);
        holder.square2.setBackground(holder.defaultBackgrounds[1]);
        holder.square3.setBackground(holder.defaultBackgrounds[2]);
        holder.square4.setBackground(holder.defaultBackgrounds[3]);

        // Checked Answer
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

        // Correct Answer
        switch(correctAnswerList.get(position)) {
            // The correct mark is drawn after the chosen mark, so when both point to the same
            // square only the correct background shows. For example, chosen 2 and correct 2 leaves
            // square2 marked correct with a check icon. Chosen 2 and correct 3 marks square2 as
            // chosen and square3 as correct, with a close icon.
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
        if (checkedAnswerList.get(position).equals(correctAnswerList.get(position)))
            holder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0);
        else if (checkedAnswerList.get(position) == -1)
            holder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0);
        else
            holder.tvQuestion.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        // The row count comes only from checkedAnswerList.
        return checkedAnswerList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class ShowAllAnswerHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;

        private SquareRelativeLayout square1, square2, square3, square4;

        private Drawable[] defaultBackgrounds;

        ShowAllAnswerHolder(View view, final OnItemClickListener listener) {
            super(view);
            tvQuestion = view.findViewById(R.id.tvQuestion);

            square1 = view.findViewById(R.id.square1);
            square2 = view.findViewById(R.id.square2);
            square3 = view.findViewById(R.id.square3);
            square4 = view.findViewById(R.id.square4);

            // Captured before any bind changes the squares; these are the defaults that
            // onBindViewHolder restores.
            defaultBackgrounds = new Drawable[]{square1.getBackground(), square2.getBackground(),
                    square3.getBackground(), square4.getBackground()};

            view.setOnClickListener(v -> {
                if (listener != null) {
                    // A position of NO_POSITION means the item is being removed or rebound, so the
                    // click is ignored.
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
