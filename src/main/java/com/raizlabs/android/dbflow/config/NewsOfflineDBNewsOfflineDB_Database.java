/*
 * DBFlow definition of the news_offline database at version 1, holding only the JLPT item adapter,
 * with foreign keys, backup and consistency checks all off.
 */
package com.raizlabs.android.dbflow.config;

import com.belmevex.janki.database.NewsOfflineDB;
import com.belmevex.janki.model.exam.JlptDB_Table;

public final class NewsOfflineDBNewsOfflineDB_Database extends DatabaseDefinition {
  public NewsOfflineDBNewsOfflineDB_Database(DatabaseHolder holder) {
    addModelAdapter(new JlptDB_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return NewsOfflineDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    // The name stored on disk differs from the JLPT table it holds, so lookups must go through
    // NewsOfflineDB.
    return "news_offline";
  }

  @Override
  public final int getDatabaseVersion() {
    // A stored file with a lower version makes SQLite run its upgrade path when the database
    // opens.
    return 1;
  }
}
