/*
 * DBFlow definition of the typePractice database, now at version 2, with one type practice item
 * adapter and foreign keys, backup and consistency checks disabled.
 */
package com.raizlabs.android.dbflow.config;

import com.belmevex.janki.database.TypePracticeDB;
import com.belmevex.janki.model.exam.TypePracticeItem_Table;

public final class TypePracticeDBTypePracticeDB_Database extends DatabaseDefinition {
  public TypePracticeDBTypePracticeDB_Database(DatabaseHolder holder) {
    addModelAdapter(new TypePracticeItem_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return TypePracticeDB.class;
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
    return "typePractice";
  }

  @Override
  public final int getDatabaseVersion() {
    // Because this is 2, a device still holding a version 1 file goes through the SQLite upgrade
    // path when the database opens.
    return 2;
  }
}
