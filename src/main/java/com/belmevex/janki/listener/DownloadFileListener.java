/*
 * One-method interface; currentQues and questionId are separate ints, passed together.
 */
package com.belmevex.janki.listener;

/**
 * Receives the explanation of a question: its index, content, title and question id.
 */
public interface DownloadFileListener {
    void execute(int currentQues, String content, String title, int questionId);
}
