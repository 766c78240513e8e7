package com.raizlabs.android.dbflow.sql;

/**
 * Small stand-in for DBFlow 4.x written for this project: quotes column and table names.
 */
public class QueryBuilder {

    /**
     * Wraps a name in backticks unless it already is, so "id" and "`id`" both give "`id`".
     */
    public static String quoteIfNeeded(String name) {
        if (name.startsWith("`") && name.endsWith("`") && name.length() > 1) {
            return name;
        }
        return "`" + name + "`";
    }
}
