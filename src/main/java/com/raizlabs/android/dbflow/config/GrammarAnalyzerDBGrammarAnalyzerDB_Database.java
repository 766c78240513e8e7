/*
 * DBFlow definition of the grammar_analyzer database at version 1, with a single adapter for
 * grammar analyzer items and foreign keys, backup and consistency checks all turned off.
 */
package com.raizlabs.android.dbflow.config;

import com.belmevex.janki.database.GrammarAnalyzerDB;
import com.belmevex.janki.model.GrammarAnalyzerItem_Table;

public final class GrammarAnalyzerDBGrammarAnalyzerDB_Database extends DatabaseDefinition {
  public GrammarAnalyzerDBGrammarAnalyzerDB_Database(DatabaseHolder holder) {
    // The adapter is registered with both this definition and the holder, which is how table
    // lookups later find this database.
    addModelAdapter(new GrammarAnalyzerItem_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // DBFlow uses this class as the key when code asks for the database by class.
    return GrammarAnalyzerDB.class;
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
    return "grammar_analyzer";
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }
}
