/*
 * There are no setters, so the getters return exactly the two strings passed in; neither is
 * checked for null.
 */
package com.belmevex.janki.model.recent_history;

/**
 * Tab title of the exercise history: the lesson title and the day shown under it.
 */
public class ItemExerciseHistoryTitle {
    private String title;
    private String date;

    public ItemExerciseHistoryTitle(String title, String date) {
        this.title = title;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
