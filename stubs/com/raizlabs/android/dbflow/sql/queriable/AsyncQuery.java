package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Small stand-in for DBFlow 4.x written for this project: runs an update or delete off the calling
 * thread. One background thread runs them in the order they were started.
 */
public class AsyncQuery<T> {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final Where<T> query;

    public AsyncQuery(Where<T> query) {
        this.query = query;
    }

    public void execute() {
        // No callbacks or transaction, unlike DBFlow's transaction queue.
        EXECUTOR.execute(query::execute);
    }
}
