/*
 * Shows up to ten kanji choices in square cells, grades the first tap against kanji, and scores it
 * on the hosting QuizActivity. After scoring, it rebinds all cells so the correct one and the
 * tapped wrong one are coloured, then passes the tapped position to the OnItemClick listener.
 * setOnItemClick must be called before any tap, since the listener is called without a check.
 */
package com.belmevex.janki.adapter.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.practice.QuizActivity;
import com.belmevex.janki.listener.OnItemClick;
import com.belmevex.janki.view.SquareRelativeLayout;

import java.util.List;

public class Quiz4Apdater extends RecyclerView.Adapter<Quiz4Apdater.Quiz4Holder> {

    private List<String> strings;
    private Context context;
    private String kanji;
    private QuizActivity quizActivity;
    private boolean isAnswer = false;
    private int wrongPos;
    /**
     * Receives the tapped position after scoring and the rebind request.
     */
    private OnItemClick onItemClick;

    public Quiz4Apdater(List<String> strings, Context context, String kanji) {
        this.strings = strings;
        this.context = context;
        this.kanji = kanji;
        // Throws ClassCastException unless the context is a QuizActivity.
        quizActivity = (QuizActivity) context;
    }

    @NonNull
    @Override
    public Quiz4Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Quiz4Holder(LayoutInflater.from(context)
                .inflate(R.layout.item_rcv_quiz4, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Quiz4Holder holder, int position) {
        String choice = strings.get(position);
        holder.rcvQuiz4Tv.setText(choice);

        // Compares the trimmed displayed text, not the raw list entry, so spaces around a choice
        // do not affect grading.
        boolean check = kanji.equals(holder.rcvQuiz4Tv.getText().toString().trim());
        holder.itemView.setOnClickListener(v -> {
            if (!check) {
                wrongPos = position;
                quizActivity.wrong(1);
            } else {
                wrongPos = -1;
                quizActivity.right(1);
            }
            isAnswer = true;
            notifyDataSetChanged();
            // The listener runs after notifyDataSetChanged and receives the same position that was
            // bound into this handler.
            onItemClick.onItemClick(position);
        });
        if (isAnswer) {
            holder.linearQuiz4.setClickable(false);
            if (check) {
                holder.linearQuiz4.setBackgroundResource(R.drawable.circular_right_tv);
            } else if (position == wrongPos && isAnswer) {
                // After a correct tap wrongPos is -1, so only the correct cell changes.
                holder.linearQuiz4.setBackgroundResource(R.drawable.circular_wrong_tv);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at ten cells; a list of 12 shows positions 0 to 9.
        if (strings.size() < 10)
            return strings.size();
        else return 10;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public class Quiz4Holder extends RecyclerView.ViewHolder {
        private TextView rcvQuiz4Tv;
        private SquareRelativeLayout linearQuiz4;

        public Quiz4Holder(@NonNull View itemView) {
            super(itemView);
            rcvQuiz4Tv = itemView.findViewById(R.id.rcv_quiz4_tv);
            linearQuiz4 = itemView.findViewById(R.id.linear_quiz4);
        }
    }
}
