package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in for DBFlow 4.x written for this project: the SET part of an update.
 */
public class Set<T> {
    private final Class<T> table;

    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator[] values) {
        this.table = table;
        this.values = values;
    }

    public Where<T> where(SQLOperator... conditions) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(Where.tableName(table)).append(" SET ");
        List<Object> args = new ArrayList<>();
        OperatorGroup.appendAll(sql, args, values, ",");
        return new Where<>(table, sql.toString(), args, conditions);
    }
}
