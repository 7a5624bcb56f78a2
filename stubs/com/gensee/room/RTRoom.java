package com.gensee.room;

import com.gensee.as.AsEventImpl;

/**
 * Stand-in for the live SDK's room holder: gives the desk-share service.
 */
public class RTRoom {
    private static final RTRoom ins = new RTRoom();
    private final AsEventImpl asEvent = new AsEventImpl();

    public static RTRoom getIns() {
        return ins;
    }

    public AsEventImpl getAsEvent() {
        return asEvent;
    }
}
