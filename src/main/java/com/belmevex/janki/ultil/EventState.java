/*
 * The two bookmark events an event can signal: a bookmark added or removed.
 */
package com.belmevex.janki.ultil;

public enum EventState {
    STATE_ADD_BOOKMARK,
    STATE_REMOVE_BOOKMARK;
}
