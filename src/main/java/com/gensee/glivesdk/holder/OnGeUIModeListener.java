package com.gensee.glivesdk.holder;

/**
 * Asked by holders whose visibility depends on the screen mode.
 */
public interface OnGeUIModeListener {
    /**
     * @return true while the document is shown full screen
     */
    boolean isDocFullScreen();

    /**
     * @return true while the room is in full-screen mode
     */
    boolean isFullScreen();
}
