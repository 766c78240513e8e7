/*
 * Callback passing a level id, test id, token, title and list position.
 */
package com.belmevex.janki.listener.exam;

public interface DownloadJLPTFileListener {
    void execute(int idLevel, int idTest, String token, String title, int position);
}
