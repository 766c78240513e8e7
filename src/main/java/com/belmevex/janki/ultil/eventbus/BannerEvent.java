/*
 * Declares a single callback method that takes one int argument.
 */
package com.belmevex.janki.ultil.eventbus;

public interface BannerEvent {
    void updateContentViewWithBanner(int contentView);
}
