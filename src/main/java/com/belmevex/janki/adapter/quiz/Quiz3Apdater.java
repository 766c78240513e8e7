/*
 * Shows up to ten kanji choices in square cells and grades the first tap against kanji, calling
 * right(1) or wrong(1) on the hosting QuizActivity. The tap sets the shared isAnswer flag and the
 * wrong position, then rebinds every cell. Each later bind gives the correct cell
 * circular_right_tv and the tapped wrong cell circular_wrong_tv.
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
import com.belmevex.janki.view.SquareRelativeLayout;

import java.util.List;

public class Quiz3Apdater extends RecyclerView.Adapter<Quiz3Apdater.Quiz3Holder> {
    private List<String> strings;
    private Context context;
    /**
     * The correct kanji; each cell's trimmed text is compared with it.
     */
    private String kanji;
    private QuizActivity quizActivity;
    private boolean isAnswer = false;
    private int wrongPos;

    public Quiz3Apdater(List<String> strings, Context context, String kanji) {
        this.strings = strings;
        this.context = context;
        this.kanji = kanji;
        // Throws ClassCastException unless the context is a QuizActivity.
        quizActivity = (QuizActivity) context;
    }

    @NonNull
    @Override
    public Quiz3Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Quiz3Holder(LayoutInflater.from(context)
                .inflate(R.layout.item_rcv_quiz3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Quiz3Holder holder, int position) {
        String choice = strings.get(position);
        holder.rcvQuiz3Tv.setText(choice);

        // A cell whose text is " X " matches kanji "X", because only the displayed text is
        // trimmed.
        boolean check = kanji.equals(holder.rcvQuiz3Tv.getText().toString().trim());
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
        });
        // Example: the correct kanji is at position 1 and the user taps 5, so cell 1 is drawn
        // right and cell 5 wrong; all other cells keep their background.
        if (isAnswer) {
            holder.linearQuiz3.setClickable(false);
            if (check) {
                holder.linearQuiz3.setBackgroundResource(R.drawable.circular_right_tv);
            } else if (position == wrongPos && isAnswer) {
                holder.linearQuiz3.setBackgroundResource(R.drawable.circular_wrong_tv);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Only the first ten choices are shown.
        if (strings.size() < 10)
            return strings.size();
        else return 10;
    }

    class Quiz3Holder extends RecyclerView.ViewHolder {
        private TextView rcvQuiz3Tv;
        private SquareRelativeLayout linearQuiz3;

        Quiz3Holder(@NonNull View itemView) {
            super(itemView);
            rcvQuiz3Tv = itemView.findViewById(R.id.rcv_quiz3_tv);
            linearQuiz3 = itemView.findViewById(R.id.linear_quiz3);
        }
    }
}
