/*
 * Plain mutable holder filled through setters; the ints start at 0 and title at null until set.
 */
package com.belmevex.janki.model;

/**
 * One row of lesson_info: the lesson number (the count column), its level, title and word count.
 */
public class Exercises {
    /**
     * Read through getLesson but written through setCount; there is no setLesson, so code filling
     * a row must call setCount.
     */
    private int count;
    private int level;
    private String title;
    private int word_count;

    /**
     * The lesson number, i.e. the value stored by setCount.
     */
    public int getLesson() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }
}
