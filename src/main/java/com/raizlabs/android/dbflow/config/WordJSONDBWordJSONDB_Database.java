/*
 * DBFlow definition of the word_json database at version 1, with a single adapter for word JSON
 * items and foreign keys, backup and consistency checks all off.
 */
package com.raizlabs.android.dbflow.config;

import com.belmevex.janki.database.WordJSONDB;
import com.belmevex.janki.model.exam.WordJSONItem_Table;

public final class WordJSONDBWordJSONDB_Database extends DatabaseDefinition {
  public WordJSONDBWordJSONDB_Database(DatabaseHolder holder) {
    addModelAdapter(new WordJSONItem_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return WordJSONDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // With this false, no foreign key constraints are enforced on this connection.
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
    // Renaming this would make the app open a new, empty file instead of the existing one.
    return "word_json";
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }
}
