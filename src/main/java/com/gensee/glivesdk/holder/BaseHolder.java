package com.gensee.glivesdk.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Base of every holder: wraps one view tree (rootView) and is built from a value.
 * The constructors call initData(value) [, initDatas(params)], then initComp(value).
 */
public abstract class BaseHolder implements View.OnClickListener {
    protected View rootView;
    // Main-looper handler: post/postDelayed run on it, sendMessage ends in handleMessage.
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseHolder.this.handleMessage(msg);
        }
    };

    public BaseHolder(View rootView, Object value) {
        this.rootView = rootView;
        initData(value);
        initComp(value);
    }

    public BaseHolder(View rootView, Object value, Object... params) {
        this.rootView = rootView;
        initData(value);
        initDatas(params);
        initComp(value);
    }

    protected abstract void initData(Object value);

    protected void initDatas(Object... params) {

    }

    protected abstract void initComp(Object value);

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    public Context getContext() {
        return rootView.getContext();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public void show(boolean show) {
        rootView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after the day/night skin changed; holders with skinned views re-apply them.
     */
    public void onSwitchSkin() {

    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    protected void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Delivers the message to handleMessage on the main thread; safe to call from any thread.
     */
    public void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    protected void handleMessage(Message msg) {

    }
}
