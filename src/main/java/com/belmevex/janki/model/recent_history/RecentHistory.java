/*
 * Holds one history row in memory and exposes it through getters only; with no setters, a changed
 * entry needs a new instance. The four exercise fields are kept as opaque text, and nothing here
 * parses or checks them, so null or empty values pass through.
 */
package com.belmevex.janki.model.recent_history;

/**
 * One row of the RecentHistory table. The title is the name column and the subtitle the date
 * column; flashcard, quiz, writing and jlpt hold each exercise's saved result as text.
 */
public class RecentHistory {
    private int id;
    private String title;
    private String subTitle;
    private String flashcard;
    private String quiz;
    private String writing;
    private String jlpt;
    private String level;

    /**
     * Order is id, name, date, flashcard, quiz, writing, jlpt, level (level last).
     */
    public RecentHistory(int id, String title, String subTitle, String flashcard, String quiz,
                         String writing, String jlpt, String level) {
        // Arguments are assigned by position, so swapping two String arguments at a call site
        // still compiles but puts values in the wrong fields.
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.flashcard = flashcard;
        this.quiz = quiz;
        this.writing = writing;
        this.jlpt = jlpt;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getFlashcard() {
        return flashcard;
    }

    public String getQuiz() {
        return quiz;
    }

    public String getWriting() {
        return writing;
    }

    public String getJlpt() {
        return jlpt;
    }

    public String getLevel() {
        return level;
    }
}
