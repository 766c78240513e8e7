package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in for DBFlow 4.x written for this project: conditions joined with AND.
 */
public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /**
     * Only AND; DBFlow's OperatorGroup also offers or().
     */
    public OperatorGroup and(SQLOperator condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append("(");
        appendAll(sql, args, conditions.toArray(new SQLOperator[0]), " AND ");
        sql.append(")");
    }

    static void appendAll(StringBuilder sql, List<Object> args, SQLOperator[] operators, String separator) {
        for (int i = 0; i < operators.length; i++) {
            if (i > 0) {
                sql.append(separator);
            }
            operators[i].appendConditionToQuery(sql, args);
        }
    }
}
