package com.gensee.media;

import android.graphics.Bitmap;

/**
 * Stand-in for the live SDK's video render target: the engine hands it decoded frames and tells it
 * when the video ends.
 */
public interface IVideoIndication {
    void onReceiveFrame(Bitmap frame);

    void onVideoEnd();
}
