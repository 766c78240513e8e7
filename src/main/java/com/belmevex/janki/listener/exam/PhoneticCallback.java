/*
 * Callback passing a phonetic string together with an int named character.
 */
package com.belmevex.janki.listener.exam;

public interface PhoneticCallback {
    void execute(String phonetic, int character);
}
