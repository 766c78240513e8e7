/*
 * Callback taking a JlptAdapter.ViewHolder and a url; same signature as JLPTNewListener.
 */
package com.belmevex.janki.listener.exam;

import com.belmevex.janki.adapter.exam.JlptAdapter;

public interface JlptHandlerCallback {
    void execute(JlptAdapter.ViewHolder holder, String url);
}
