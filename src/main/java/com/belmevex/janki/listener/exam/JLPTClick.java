/*
 * Click callback reporting a position, an isParent flag and an int type.
 */
package com.belmevex.janki.listener.exam;

public interface JLPTClick {
    void positionClicked(int position, boolean isParent, int type);
}
