package com.raizlabs.android.dbflow.sql.language;

/**
 * Small stand-in for DBFlow 4.x written for this project: "DELETE FROM table".
 */
public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "DELETE FROM ");
    }
}
