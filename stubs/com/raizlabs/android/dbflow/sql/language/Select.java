package com.raizlabs.android.dbflow.sql.language;

/**
 * Small stand-in for DBFlow 4.x written for this project: "SELECT * FROM table".
 */
public class Select {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "SELECT * FROM ");
    }
}
