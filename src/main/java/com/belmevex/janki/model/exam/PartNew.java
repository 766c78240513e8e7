/*
 * Gson model with getters only. content lists the groups in JSON order, each holding Question
 * entries. Both score bounds read 0 when missing, and nothing checks that minScore is at most
 * maxScore.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * One part of a new-form test. name is compared with the part kind, and the scores bound the
 * part's result.
 */
public class PartNew {
    private String name;
    private int maxScore;
    private int minScore;
    private List<PartContent> content;

    public List<PartContent> getContent() {
        return content;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getMinScore() {
        return minScore;
    }

    public String getName() {
        return name;
    }
}
