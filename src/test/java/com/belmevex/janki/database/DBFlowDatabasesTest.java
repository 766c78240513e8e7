/*
 * Round-trip tests for the static DBFlow helper classes. Each test writes through one class and
 * checks the row by reading it back through the same class's exists and load methods. Keys differ
 * per test, such as 12_en, t1 and t2, so rows saved by one test do not match the lookups of
 * another.
 */
package com.belmevex.janki.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belmevex.janki.model.GrammarAnalyzerItem;
import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.QuestionItem;
import com.belmevex.janki.model.exam.TypePracticeItem;
import com.belmevex.janki.model.exam.WordJSONItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Saves a row through each DBFlow database class and reads it back through the same class; App
 * has already called FlowManager.init.
 */
@RunWith(RobolectricTestRunner.class)
public class DBFlowDatabasesTest {

    @Test
    public void grammarAnalyzerSavesLoadsAndDeletes() {
        // The analyzer row is keyed by the string 12_en; existence, load and delete all use that
        // same key.
        GrammarAnalyzerDB.saveAnalyzer(new GrammarAnalyzerItem("12_en", "subject + verb"));

        assertTrue(GrammarAnalyzerDB.checkExistAnalyzer("12_en"));
        assertEquals("subject + verb", GrammarAnalyzerDB.loadAnalyzer("12_en"));
        GrammarAnalyzerDB.deleteExample("12_en");
        assertFalse(GrammarAnalyzerDB.checkExistAnalyzer("12_en"));
    }

    @Test
    public void newsOfflineSavesAndLoadsTestState() {
        // Saving only the state leaves the point unset, which reads back as -1.
        NewsOfflineDB.saveStateTest("t1", "{\"parts\":[]}", "N3", 120);

        JlptDB test = NewsOfflineDB.getDataTest("t1");
        assertNotNull(test);
        assertEquals("{\"parts\":[]}", test.getSave_state());
        // getTime is compared with a zero delta, so 120 must come back exactly.
        assertEquals(120, test.getTime(), 0);
        assertEquals(-1, test.getPoint());
    }

    @Test
    public void newsOfflineUpdatesStateThenScore() {
        NewsOfflineDB.saveStateTest("t2", "{\"parts\":[]}", "N3", 120);
        // A second save with the same id replaces the state, since getDataTest then returns the
        // newer state.
        NewsOfflineDB.saveStateTest("t2", "{\"parts\":[{},{}]}", "N2", 60);
        assertEquals("{\"parts\":[{},{}]}", NewsOfflineDB.getDataTest("t2").getSave_state());

        // Writing the score afterwards stores 70 as the point and the true flag as passed 1. It
        // also resets time to 0, replaces the English name and puts the 40 into the saved state as
        // point.
        NewsOfflineDB.savePointAndPassed("t2", "Test new", "jlpt", "N2", true, 30, 40, -1, 70);

        JlptDB test = NewsOfflineDB.getDataTest("t2");
        assertEquals(70, test.getPoint());
        assertEquals(1, test.getPassed());
        assertEquals(0, test.getTime(), 0);
        assertEquals("Test new", test.getNameEn());
        assertTrue(test.getSave_state().contains("\"point\":40"));
    }

    @Test
    public void questionSavesLoadsAndDeletes() {
        QuestionDB.saveDataType(new QuestionItem("test_object", "{\"id\":5}"));

        assertTrue(QuestionDB.checkExistDataType("test_object"));
        assertEquals("{\"id\":5}", QuestionDB.loadDataType("test_object"));
        QuestionDB.deleteData("test_object");
        // After a delete, loading the missing key yields an empty string, not null.
        assertEquals("", QuestionDB.loadDataType("test_object"));
    }

    @Test
    public void typePracticeSavesAndLoadsWithSuffix() {
        // The number 3 is part of the key: the same type saved with suffix 3 is not found with
        // suffix 2.
        TypePracticeDB.saveDataType(new TypePracticeItem("recently_jlpt", "[1,2]"), 3);

        assertTrue(TypePracticeDB.checkExistDataType("recently_jlpt", 3));
        assertFalse(TypePracticeDB.checkExistDataType("recently_jlpt", 2));
        assertEquals("[1,2]", TypePracticeDB.loadDataType("recently_jlpt", 3));
    }

    @Test
    public void wordJsonSavesAndLoadsWithLanguage() {
        // Word rows are keyed by word and language together; the lookups pass en to find this one.
        WordJSONDB.saveDataWord(new WordJSONItem("食べる", "{\"mean\":\"eat\"}"), "en");

        assertTrue(WordJSONDB.checkExistDataWord("食べる", "en"));
        assertEquals("{\"mean\":\"eat\"}", WordJSONDB.loadDataWord("食べる", "en"));
    }
}
