/*
 * One-method interface taking the five report fields as separate parameters.
 */
package com.belmevex.janki.listener;

/**
 * Sends a user report about a kanji entry.
 */
public interface ReportKanjiCallback {
    void execute(int idKanji, int idUser, int type, String content, String description);
}
