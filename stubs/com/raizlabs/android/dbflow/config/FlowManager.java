package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Small stand-in for DBFlow 4.x written for this project: keeps the application context and the
 * registered databases, and finds the database and adapter of a model class.
 */
public final class FlowManager {
    private static Context context;

    private static DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    /**
     * Registers the app's databases; calling it again starts over with new, unopened databases.
     */
    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        databaseHolder = new GeneratedDatabaseHolder();
    }

    static Context getContext() {
        return context;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (databaseHolder == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        DatabaseDefinition databaseDefinition = databaseHolder.getDatabaseForTable(table);
        if (databaseDefinition == null) {
            // DBFlow throws InvalidDBConfiguration here instead.
            throw new IllegalArgumentException("No database holds a table for " + table.getName());
        }
        return databaseDefinition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
