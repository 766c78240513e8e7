/*
 * Copies the server's SQL for the current language into the app's databases directory by running
 * it through the sqlite3 command-line tool. It needs sqlite3 on the PATH, and the working
 * directory at the project root, because the SQL path is relative.
 */
package com.belmevex.janki;

import android.content.Context;

import com.belmevex.janki.multi_language.LocaleManager;

import java.io.File;

/**
 * Puts the study database in place for a test the way DownLoadActivity leaves it: built with the
 * sqlite3 tool from the local server's SQL text of the current language.
 */
public final class TestData {

    public static void installStudyDatabase(Context context) {
        File db = new File(context.getFilesDir().getParent() + "/databases/" + context.getString(R.string.name_db));
        // An existing file is kept as it is, so a language set after the first install does not
        // rebuild it.
        if (db.exists()) return;
        db.getParentFile().mkdirs();
        // The language preference picks the SQL file.
        File sql = new File("stubs/server/data/janki_" + LocaleManager.getLanguagePref(context) + ".sql");
        try {
            Process process = new ProcessBuilder("sqlite3", db.getPath())
                    .redirectInput(sql).redirectErrorStream(true).start();
            // A non-zero exit of sqlite3 fails the setup. Its output is merged into stdout and not
            // read.
            if (process.waitFor() != 0) throw new IllegalStateException("sqlite3 failed for " + sql);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
