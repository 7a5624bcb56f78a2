package com.gensee.as;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for the live SDK's screen-capture (desk share) service, a device: keeps whether the
 * current user or someone else shares and the float window it shows while capturing. Rotation and
 * network changes of the device are played by calling rotationChanged/netTip.
 */
public class AsEventImpl {
    private boolean selfAsPlaying;
    private boolean otherAsPlaying;
    private OnAsServiceListener listener;
    private Context serviceContext;
    private View floatView;

    public boolean isSelfAsPlaying() {
        return selfAsPlaying;
    }

    /** Someone (the current user or another) shares. */
    public boolean isAsPlaying() {
        return selfAsPlaying || otherAsPlaying;
    }

    public void setOnAsServiceListener(OnAsServiceListener listener) {
        this.listener = listener;
    }

    /** Starts capturing for the current user. */
    public void start(Context context) {
        serviceContext = context;
        selfAsPlaying = true;
    }

    public void setOtherAsPlaying(boolean playing) {
        otherAsPlaying = playing;
    }

    public void addFloatWindowView(View view, WindowManager.LayoutParams params) {
        removeFloatView();
        floatView = view;
        ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }

    public View getFloatView() {
        return floatView;
    }

    /** Stops capturing and takes the float window away. */
    public void stop() {
        selfAsPlaying = false;
        removeFloatView();
    }

    public void asDestroy() {
        stop();
        listener = null;
        serviceContext = null;
    }

    /** The float window's stop button: asks the listener to confirm. */
    public void asEndConfirm() {
        if (null != listener && selfAsPlaying) {
            listener.showAsStopConfirmDialog(serviceContext);
        }
    }

    /** The logo for the captured video; no video is drawn here. */
    public void setVideoDataPng(Bitmap bitmap, int marginTop, int marginRight) {
    }

    public void rotationChanged(int rotation) {
        if (null != listener && selfAsPlaying) {
            listener.onAsRotationChanged(rotation);
        }
    }

    public void netTip(boolean bad) {
        if (null != listener && selfAsPlaying) {
            listener.asFloatNetTip(bad);
        }
    }

    private void removeFloatView() {
        if (null != floatView) {
            View v = floatView;
            floatView = null;
            if (v.isAttachedToWindow() || null != v.getParent()) {
                ((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(v);
            }
        }
    }
}
