package com.gensee.glivesdk.app;

import android.content.Context;

import com.gensee.glivesdk.holder.BaseHolder;

/**
 * Holds the callbacks the embedding app hands in: the inner callback (privacy policy and service
 * agreement pages, only the GLive app itself provides them) and the share callback.
 */
public class GLiveApplication {
    private static InnerCallback innerCallback;
    private static ShareCallback shareCallback;

    /**
     * The GLive app registers its inner callback; an app embedding the SDK does not, and then the
     * privacy links are not offered.
     */
    public static boolean isGLiveAPP() {
        return null != innerCallback;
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
