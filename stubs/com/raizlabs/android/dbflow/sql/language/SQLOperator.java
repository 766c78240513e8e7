package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Small stand-in for DBFlow 4.x written for this project: a piece of SQL whose values are bound
 * as parameters.
 */
public interface SQLOperator {

    /**
     * Appends the SQL with "?" for each value and adds the values to args in the same order.
     */
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
