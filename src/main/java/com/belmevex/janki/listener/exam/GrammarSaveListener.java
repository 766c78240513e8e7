/*
 * Callback that hands one GrammarJSONObject.Grammar instance to its implementer.
 */
package com.belmevex.janki.listener.exam;

import com.belmevex.janki.model.exam.GrammarJSONObject;

public interface GrammarSaveListener {
    void execute(GrammarJSONObject.Grammar grammar);
}
