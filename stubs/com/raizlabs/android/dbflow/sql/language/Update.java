package com.raizlabs.android.dbflow.sql.language;

/**
 * Small stand-in for DBFlow 4.x written for this project: an update of one model's table.
 */
public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLOperator... values) {
        return new Set<>(table, values);
    }
}
