package com.gensee.doc;

/**
 * Stand-in for the live SDK's annotation type: free pen or eraser.
 */
public enum DrawMode {
    PEN, ERASE
}
