package com.gensee.callback;

/**
 * Stand-in for the live SDK's room callback: the room's own events. Every method has an empty
 * default, so a listener overrides only what it needs.
 */
public interface IRoomCallBack {
    /** The rostrum user changed; 0 when nobody is on it. */
    default void onRoomRostrum(long userId) {
    }

    default void onRoomLodPlaying(boolean playing) {
    }

    default void onRoomDocLabelEnable(boolean enable) {
    }

    default void onRoomCustomServiceEnable(boolean enable) {
    }

    /** Answer to a diagnosis upload. */
    default void onRoomDiagnosis(boolean ok) {
    }
}
