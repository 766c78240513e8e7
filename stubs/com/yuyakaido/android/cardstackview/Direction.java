package com.yuyakaido.android.cardstackview;

/**
 * Small stand-in written for this project; replaces CardStackView's Direction: the side a card
 * leaves the stack to. Only horizontal swipes exist here.
 */
public enum Direction {
    Left,
    Right
}
