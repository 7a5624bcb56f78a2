package com.gensee.doc;

/**
 * Stand-in for the live SDK's document control mode: SIGHT only views, EDIT draws annotations.
 */
public enum CtrlMode {
    SIGHT, EDIT
}
