/*
 * Turns a flat lesson list into RecyclerView rows and binds each row through ExerciseViewHolder.
 * Each row also gets the whole row list and the premium flags and progress store read once at
 * construction. Rows are built only in the constructor, so a changed lesson list needs a new
 * adapter.
 */
package com.belmevex.janki.adapter.exerciese;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.Exercises;
import com.belmevex.janki.model.excess.ExcessLevelAndLesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lesson list of one level on the home page. The lessons are grouped into rows of up to three
 * tiles; after every two full rows comes a row with the test-out button for the lessons above it.
 * ExerciseViewHolder builds each row; it gets the row index as group position and the level as
 * position, so its premium lock covers the rows after the third of every level below N5.
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
    private static final int LESSONS_PER_ROW = 3;
    private static final int ROWS_PER_TEST = 2;

    private final List<List<Object>> rows = new ArrayList<>();
    private final Context context;
    private final int level;
    private final boolean isPremium;
    private final boolean isSubscription;
    private final PreferenceHelper progressLessonHelper;
    private final OnItemClickListener feedbackCallback;
    private final List<ExcessLevelAndLesson> excessLevelAndLessonList = new ArrayList<>();
    private final List<Integer> numberComplete = new ArrayList<>();

    public ExerciseAdapter(List<Exercises> exercisesList, Context context, int level, PreferenceHelper preferenceHelper, OnItemClickListener feedbackCallback) {
        this.context = context;
        this.level = level;
        this.feedbackCallback = feedbackCallback;
        isPremium = preferenceHelper.isPremium();
        // Premium state comes from two stores: the helper passed in, and the "user_login" store
        // for subscription accounts.
        isSubscription = new PreferenceHelper(context, "user_login").isPremiumAccount();
        // The done flags and the count of completed lessons are kept in "shareFirstOpen".
        progressLessonHelper = new PreferenceHelper(context, "shareFirstOpen");

        // Example with 8 lessons: after lesson 3, fullRows is 1, which is odd, so no test row.
        // After lesson 6 it is 2, so a test row follows. Lessons 7 and 8 stay in row and are added
        // after the loop, giving 4 rows: 3 lessons, 3 lessons, test, 2 lessons.
        List<Object> row = new ArrayList<>();
        int fullRows = 0;
        for (Exercises exercises : exercisesList) {
            row.add(exercises);
            if (row.size() == LESSONS_PER_ROW) {
                rows.add(row);
                row = new ArrayList<>();
                if (++fullRows % ROWS_PER_TEST == 0) {
                    List<Object> test = new ArrayList<>();
                    test.add(context.getString(R.string.home_test_out));
                    rows.add(test);
                }
            }
        }
        // This keeps a partial last row. With exactly 6 lessons the row is empty here, so the list
        // ends on the test row. With no lessons there are no rows at all.
        if (!row.isEmpty()) rows.add(row);
    }

    @NonNull
    @Override
    public ExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExerciseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exercise, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseViewHolder holder, int position) {
        // position is a row index that counts the test rows, not a lesson index.
        holder.setUpView(rows.get(position), context, position, rows, isPremium, isSubscription,
                context.getResources().getDisplayMetrics().widthPixels, level, excessLevelAndLessonList,
                progressLessonHelper, numberComplete, progressLessonHelper, feedbackCallback);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
