package com.gensee.glivesdk.holder.vdbar;

import android.view.View;

/**
 * Video bar on the receiving side: reports the float bar and the danmaku button to an OnVdBarListener.
 */
public class ReceiverVDBarHolder extends VDBarHolder {
    protected OnVdBarListener onVdBarListener;

    public ReceiverVDBarHolder(View rootView, Object value) {
        super(rootView, value);
    }

    public void setOnVdBarListener(OnVdBarListener onVdBarListener) {
        this.onVdBarListener = onVdBarListener;
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void onShowFloatTitle(int visibility) {
        if (null != onVdBarListener) {
            onVdBarListener.onShowFloatTitle(visibility);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnVdBarListener {
        /**
         * The float bar was shown (View.VISIBLE) or hidden (View.GONE).
         */
        void onShowFloatTitle(int visibility);

        /**
         * The danmaku button was tapped: show is the state asked for.
         */
        void onDanmakuClick(boolean show);
    }

    /**
     * Told when danmaku (chat over the video) is switched on or off, so bars can show the state.
     * Declared here, not in DocReceiverVdBarHolder, because a class cannot implement its own
     * member interface; it is inherited as DocReceiverVdBarHolder.OnDanmakuShowListener.
     */
    public interface OnDanmakuShowListener {
        void onDanmakuShow(boolean show);
    }
}
