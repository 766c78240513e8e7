/*
 * Immutable value set once by the constructor and read through getters. Serialization copies every
 * field, so a list handed over in an Intent extra arrives with the same three numbers.
 */
package com.belmevex.janki.model.excess;

import java.io.Serializable;

/**
 * A level and lesson pair to be tested, plus the list position it came from. Serializable
 * because lists of it travel in an Intent extra.
 */
public class ExcessLevelAndLesson implements Serializable {
    /**
     * Fixed so an instance written before a compatible field change still reads back; changing the
     * value makes older serialised data fail to load.
     */
    private static final long serialVersionUID = 1L;

    private int level;
    private int lesson;
    private int position;

    /**
     * Order is level, lesson, position.
     */
    public ExcessLevelAndLesson(int level, int lesson, int position) {
        this.level = level;
        this.lesson = lesson;
        this.position = position;
    }

    public int getLevel() {
        return level;
    }

    public int getLesson() {
        return lesson;
    }

    public int getPosition() {
        return position;
    }
}
