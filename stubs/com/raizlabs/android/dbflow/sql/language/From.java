package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;

/**
 * Small stand-in for DBFlow 4.x written for this project: a select or delete on one model's table,
 * waiting for its conditions.
 */
public class From<T> {
    private final Class<T> table;

    private final String verb;

    From(Class<T> table, String verb) {
        this.table = table;
        this.verb = verb;
    }

    /**
     * DBFlow's From can also run without where(), but this one cannot.
     */
    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(table, verb + Where.tableName(table), new ArrayList<>(), conditions);
    }
}
