/*
 * Constructing the holder constructs each of the five database definitions with this holder as
 * their argument, in the fixed order below, and does nothing else.
 */
package com.raizlabs.android.dbflow.config;

/**
 * Registers the app's five DBFlow databases; FlowManager.init creates one of these.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new GrammarAnalyzerDBGrammarAnalyzerDB_Database(this);
        new NewsOfflineDBNewsOfflineDB_Database(this);
        new QuestionDBQuestionDB_Database(this);
        new TypePracticeDBTypePracticeDB_Database(this);
        new WordJSONDBWordJSONDB_Database(this);
    }
}
