package com.yuyakaido.android.cardstackview;

/**
 * Small stand-in written for this project; replaces CardStackView's SwipeAnimationSetting: the
 * direction CardStackView.swipe() sends the top card to. The duration is kept but swipes here are
 * instant.
 */
public class SwipeAnimationSetting {

    private final Direction direction;
    private final int duration;

    private SwipeAnimationSetting(Direction direction, int duration) {
        this.direction = direction;
        this.duration = duration;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getDuration() {
        return duration;
    }

    /** Builds a setting; defaults to Direction.Right and 200 ms. */
    public static class Builder {
        private Direction direction = Direction.Right;
        private int duration = 200;

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction, duration);
        }
    }
}
