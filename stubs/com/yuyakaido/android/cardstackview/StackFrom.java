package com.yuyakaido.android.cardstackview;

/**
 * Small stand-in written for this project; replaces CardStackView's StackFrom. Only None is
 * supported: the cards under the top one lie exactly beneath it.
 */
public enum StackFrom {
    None
}
