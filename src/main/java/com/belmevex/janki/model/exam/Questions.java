/*
 * Gson model read through getters. partNews is the field name and therefore the JSON key, and
 * passScore reads 0 when the key is missing.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * Body of a new-form test, under the JSON key "Questions" of ObjectJLPT: the pass score and the
 * parts in order.
 */
public class Questions {
    private int passScore;
    private List<PartNew> partNews;

    public List<PartNew> getPartNews() {
        return partNews;
    }

    public int getPassScore() {
        return passScore;
    }
}
