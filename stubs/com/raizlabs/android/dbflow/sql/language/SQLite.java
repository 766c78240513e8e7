package com.raizlabs.android.dbflow.sql.language;

/**
 * Small stand-in for DBFlow 4.x written for this project: starts the select, update and delete
 * chains.
 */
public class SQLite {

    public static Select select() {
        return new Select();
    }

    /**
     * Same as select(): the chain ends in hasData(), which counts the matching rows.
     */
    public static Select selectCountOf() {
        return new Select();
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static Delete delete() {
        return new Delete();
    }
}
