package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;

/**
 * Small stand-in for DBFlow 4.x written for this project: a complete select, update or delete
 * with its WHERE conditions joined by AND, run on the database that holds the model's table.
 */
public class Where<T> {
    /**
     * Only querySingle, count, hasData, execute and async exist; DBFlow's Where also offers
     * queryList, orderBy and limit.
     */
    private final Class<T> table;

    private final String head;

    private final String condition;

    private final List<Object> args;

    Where(Class<T> table, String head, List<Object> args, SQLOperator[] conditions) {
        this.table = table;
        this.head = head;
        this.args = args;
        StringBuilder sql = new StringBuilder(" WHERE ");
        OperatorGroup.appendAll(sql, args, conditions, " AND ");
        this.condition = sql.toString();
    }

    static String tableName(Class<?> table) {
        return FlowManager.getModelAdapter(table).getTableName();
    }

    /**
     * The first matching row, or null when there is none.
     */
    public T querySingle() {
        ModelAdapter<T> modelAdapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = database().rawQuery(head + condition + " LIMIT 1", stringArgs());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelAdapter.newInstance();
            modelAdapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /**
     * The number of matching rows.
     */
    public long count() {
        return count(database());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /**
     * Runs an update or delete.
     */
    public void execute() {
        database().execSQL(head + condition, args.toArray());
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    private long count(DatabaseWrapper wrapper) {
        FlowCursor cursor = wrapper.rawQuery("SELECT COUNT(*) FROM " + tableName(table) + condition, stringArgs());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    private String[] stringArgs() {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }
}
