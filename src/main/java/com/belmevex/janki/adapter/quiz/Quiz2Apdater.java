/*
 * Shows up to eight meaning choices and grades the first tap against mean, reporting right(1) or
 * wrong(1) to the hosting QuizActivity. It then rebinds all rows so the correct row gets
 * colorRight and the tapped wrong row gets colorWrong. Unlike the other quiz adapters, it forwards
 * no click to a listener.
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

import java.util.List;

public class Quiz2Apdater extends RecyclerView.Adapter<Quiz2Apdater.Quiz2Holder> {
    private List<String> strings;
    private Context context;
    /**
     * The correct meaning; a row matches when its trimmed displayed text equals this value.
     */
    private String mean;
    private QuizActivity quizActivity;
    private boolean isAnswer = false;
    private int wrongPos;

    public Quiz2Apdater(List<String> strings, Context context, String mean) {
        this.strings = strings;
        this.context = context;
        this.mean = mean;
        // Throws ClassCastException unless the context is a QuizActivity.
        quizActivity = (QuizActivity) context;
    }

    @NonNull
    @Override
    public Quiz2Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Quiz2Holder(LayoutInflater.from(context)
                .inflate(R.layout.item_rcv_quiz2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Quiz2Holder holder, int position) {
        String meaning = strings.get(position);
        holder.rcvQuiz2Tv.setText(meaning);
        boolean check = mean.equals(holder.rcvQuiz2Tv.getText().toString().trim());
        holder.itemView.setOnClickListener(v -> {
            if (!check) {
                wrongPos = position;
                quizActivity.wrong(1);
            } else {
                wrongPos = -1;
                quizActivity.right(1);
            }
            isAnswer = true;
            // The rebind makes every row enter the isAnswer branch below, so the correct row is
            // coloured even when a wrong row was tapped.
            notifyDataSetChanged();
        });
        if (isAnswer) {
            holder.linearQuiz2.setClickable(false);
            if (check) {
                holder.linearQuiz2.setBackgroundResource(R.color.colorRight);
            } else if (position == wrongPos && isAnswer) {
                holder.linearQuiz2.setBackgroundResource(R.color.colorWrong);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at eight rows; fewer entries show all of them.
        if (strings.size() < 8)
            return strings.size();
        else return 8;
    }

    class Quiz2Holder extends RecyclerView.ViewHolder {
        private TextView rcvQuiz2Tv;
        private LinearLayout linearQuiz2;

        Quiz2Holder(@NonNull View itemView) {
            super(itemView);
            rcvQuiz2Tv = itemView.findViewById(R.id.rcv_quiz2_tv);
            linearQuiz2 = itemView.findViewById(R.id.linear_quiz2);
        }
    }
}
