/*
 * Callback asking its implementer to switch to the given int page.
 */
package com.belmevex.janki.listener.exam;

public interface ReplacePage {
    void replacePage(int page);
}
