package com.gensee.callback;

import com.gensee.routine.UserInfo;

/**
 * Stand-in for the live SDK's room callback: the room's own events. Every method has an empty
 * default, so a listener overrides only what it needs.
 */
public interface IRoomCallBack {
    default void onRoomJoin(UserInfo self) {
    }

    default void onRoomUserJoin(UserInfo user) {
    }

    default void onRoomUserLeave(UserInfo user) {
    }

    /** The rostrum user changed; 0 when nobody is on it. */
    default void onRoomRostrum(long userId) {
    }

    /** Publish state changed (a State value). */
    default void onRoomLiveState(int state) {
    }

    default void onRoomLodPlaying(boolean playing) {
    }

    default void onRoomQaState(boolean autoDispatch, boolean autoPublish, boolean enable) {
    }

    default void onRoomMicOpen(boolean open) {
    }

    default void onRoomDocLabelEnable(boolean enable) {
    }

    default void onRoomCustomServiceEnable(boolean enable) {
    }

    default void onRoomReconnecting(boolean reconnecting) {
    }

    /** Answer to a diagnosis upload. */
    default void onRoomDiagnosis(boolean ok) {
    }
}
