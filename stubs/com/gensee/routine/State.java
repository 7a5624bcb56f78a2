package com.gensee.routine;

/**
 * Stand-in for the live SDK's publish/record state values.
 */
public enum State {
    S_STOPPED(0), S_RUNNING(1), S_PAUSED(2);

    private final int value;

    State(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
