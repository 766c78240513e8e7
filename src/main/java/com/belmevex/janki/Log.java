/*
 * Debug logging that passes the text null in place of a null message.
 */
package com.belmevex.janki;

/**
 * App logger; forwards to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg == null ? "null" : msg);
    }
}
