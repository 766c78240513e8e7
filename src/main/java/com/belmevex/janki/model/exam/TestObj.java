/*
 * Gson model whose getters expose level, meta, name, parts and type; id has no accessor but Gson
 * still reads it and writes it out with the rest.
 */
package com.belmevex.janki.model.exam;

import java.util.List;

/**
 * An old-form JLPT test. The whole object is saved as JSON and handed to the jlpt_test web page,
 * so every field here must survive a Gson round trip.
 */
public class TestObj {
    private String id;
    private String name;
    private String type;
    private String level;
    private Meta meta;
    /**
     * Returned as stored, so setPoint on a Part changes this test before it is saved again.
     */
    private List<Part> parts;

    public String getLevel() {
        return level;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getName() {
        return name;
    }

    public List<Part> getParts() {
        return parts;
    }

    public String getType() {
        return type;
    }
}
