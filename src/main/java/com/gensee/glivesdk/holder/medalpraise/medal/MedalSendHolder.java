/*
 * Lets other code send a medal to a user through OnRtMedalSendListener; it sets up no views and
 * handles no clicks of its own.
 */
package com.gensee.glivesdk.holder.medalpraise.medal;

import android.view.View;

import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.routine.UserInfo;

public class MedalSendHolder extends BaseHolder {

    private OnRtMedalSendListener onRtMedalSendListener;

    public OnRtMedalSendListener getOnRtMedalSendListener() {
        return onRtMedalSendListener;
    }

    public void setOnRtMedalSendListener(OnRtMedalSendListener onRtMedalSendListener) {
        this.onRtMedalSendListener = onRtMedalSendListener;
    }

    public MedalSendHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {

    }

    /**
     * Passes the user straight to onRtMedalSend; the listener must be set first, since it is used
     * without a null check.
     */
    public void sendMedalToUser(UserInfo userInfo) {
        onRtMedalSendListener.onRtMedalSend(userInfo);
    }

    @Override
    public void onClick(View v) {

    }
}
