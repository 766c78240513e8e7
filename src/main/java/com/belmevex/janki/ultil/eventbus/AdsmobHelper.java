/*
 * Carries a single State value, fixed at construction; REMOVE_ADS is the only state defined.
 */
package com.belmevex.janki.ultil.eventbus;

public class AdsmobHelper {
    private State state;

    public AdsmobHelper(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public enum State {
        REMOVE_ADS
    }
}
