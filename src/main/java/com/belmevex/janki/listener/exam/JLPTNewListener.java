/*
 * Callback taking a JlptAdapter.ViewHolder and a url; same signature as JlptHandlerCallback.
 */
package com.belmevex.janki.listener.exam;

import com.belmevex.janki.adapter.exam.JlptAdapter;

public interface JLPTNewListener {
    void execute(JlptAdapter.ViewHolder holder, String url);
}
