/*
 * Shows up to ten Quiz5 parts in square cells and draws each cell from the isKanji and isCheck
 * flags on its model. A tap gives the position to the OnItemClickListener and marks the tapped
 * cell with the choose background at once. The adapter never changes those flags itself, so any
 * later right or wrong display depends on the flags the caller sets before the next rebind.
 */
package com.belmevex.janki.adapter.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.quiz.Quiz5;
import com.belmevex.janki.view.SquareRelativeLayout;

import java.util.List;

public class Quiz5Apdater extends RecyclerView.Adapter<Quiz5Apdater.ContentHolder> {
    private final Context context;
    private final List<Quiz5> quiz5s;
    /**
     * Must be set through setOnItemClickListener before the first tap, since the handler calls it
     * without a check.
     */
    private OnItemClickListener mListener;

    public Quiz5Apdater(List<Quiz5> quiz5s, Context context) {
        this.quiz5s = quiz5s;
        this.context = context;
    }

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_rcv_quiz5, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        Quiz5 quiz = quiz5s.get(position);
        holder.rcvQuiz5Tv.setText(quiz.getParts());
        holder.itemView.setOnClickListener(v -> {
            mListener.onItemClick(position);
            // Applied straight to the tapped holder without a rebind; every branch below sets a
            // background, so the next bind of this row replaces it.
            holder.linearLayoutQ5.setBackgroundResource(R.drawable.bg_circle_choose);
        });

        // Parts flagged isKanji always show the right background and their layout is made
        // unclickable; isCheck adds the check icon.
        if (quiz.isKanji) {
            if (quiz.isCheck) {
                holder.linearLayoutQ5.setBackgroundResource(R.drawable.bg_circle_right_check);
                holder.imgCheck.setVisibility(View.VISIBLE);
                holder.imgCheck.setImageResource(R.drawable.ic_check_circle);
                holder.linearLayoutQ5.setClickable(false);
            } else {
                holder.linearLayoutQ5.setBackgroundResource(R.drawable.bg_circle_right);
                holder.linearLayoutQ5.setClickable(false);
            }

        } else {
            // A part that is not kanji shows the wrong background and icon only when isCheck is
            // set.
            if (quiz.isCheck) {
                holder.linearLayoutQ5.setBackgroundResource(R.drawable.bg_circle_wrong_check);
                holder.imgCheck.setVisibility(View.VISIBLE);
                holder.imgCheck.setImageResource(R.drawable.ic_wrong);
            } else {
                // Colour 0 is fully transparent ARGB, which clears any earlier background on a
                // reused holder.
                holder.linearLayoutQ5.setBackgroundColor(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Only the first ten parts are shown.
        if (quiz5s.size() < 10)
            return quiz5s.size();
        else return 10;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    class ContentHolder extends RecyclerView.ViewHolder {

        private final TextView rcvQuiz5Tv;
        SquareRelativeLayout linearLayoutQ5;
        private final ImageView imgCheck;

        ContentHolder(@NonNull View itemView) {
            super(itemView);
            rcvQuiz5Tv = itemView.findViewById(R.id.rcv_quiz5_tv);
            linearLayoutQ5 = itemView.findViewById(R.id.linearLayoutQ5);
            imgCheck = itemView.findViewById(R.id.imgCheck);
        }
    }
}
