package com.gensee.glivesdk.app;

import android.content.Context;

import com.gensee.glivesdk.holder.BaseHolder;

/**
 * Holds what the embedding app hands in: whether it is the GLive app itself (only it offers the
 * privacy links), the inner callback (privacy policy, service agreement and custom service pages)
 * and the share callback.
 */
public class GLiveApplication {
    private static boolean isGLiveApp;
    private static InnerCallback innerCallback;
    private static ShareCallback shareCallback;

    public static boolean isGLiveAPP() {
        return isGLiveApp;
    }

    public static void setGLiveAPP(boolean gliveApp) {
        isGLiveApp = gliveApp;
    }

    public static InnerCallback getInnerCallback() {
        return innerCallback;
    }

    public static void setInnerCallback(InnerCallback callback) {
        innerCallback = callback;
    }

    public static ShareCallback getShareCallback() {
        return shareCallback;
    }

    public static void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    public interface InnerCallback {
        void onPrivacyPolicyClick(Context context);

        void onServiceAgreementClick(Context context);

        void onCustomServiceClick(Context context);
    }

    public interface ShareCallback {
        void onShareWX(Context context);

        void onShareWXFriend(Context context);

        void onShareQQ(Context context);

        /**
         * @param holder the panel the share was started from
         */
        void onShareSinaWeiboByActivity(Context context, BaseHolder holder);
    }
}
