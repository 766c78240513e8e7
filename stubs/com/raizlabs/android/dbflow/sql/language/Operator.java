package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Small stand-in for DBFlow 4.x written for this project: "`column`=value", used both in WHERE
 * and in SET.
 */
public class Operator<T> implements SQLOperator {
    private final String columnName;

    private final T value;

    public Operator(String columnName, T value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(columnName);
        if (value == null) {
            // Matches no row in WHERE, and stores NULL in SET.
            sql.append("=NULL");
        } else {
            // The value is bound as a parameter; DBFlow inlines the escaped value.
            sql.append("=?");
            args.add(value);
        }
    }
}
