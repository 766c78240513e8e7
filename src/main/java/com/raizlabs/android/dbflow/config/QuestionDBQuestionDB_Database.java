/*
 * DBFlow definition of the question database at version 1, with one question item adapter and
 * foreign keys, backup and consistency checks all switched off.
 */
package com.raizlabs.android.dbflow.config;

import com.belmevex.janki.database.QuestionDB;
import com.belmevex.janki.model.exam.QuestionItem_Table;

public final class QuestionDBQuestionDB_Database extends DatabaseDefinition {
  public QuestionDBQuestionDB_Database(DatabaseHolder holder) {
    // Adding the adapter in the constructor makes the question table known as soon as the holder
    // builds this definition.
    addModelAdapter(new QuestionItem_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // Code that asks for the database by the QuestionDB class resolves to this definition.
    return QuestionDB.class;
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
    return "question";
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }
}
