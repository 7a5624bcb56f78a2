package com.gensee.doc;

/**
 * Stand-in for the live SDK's annotation line sizes (low, middle, high), with their width in px.
 */
public enum LINE_SIZE {
    L(2), M(6), H(12);

    private final int width;

    LINE_SIZE(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
