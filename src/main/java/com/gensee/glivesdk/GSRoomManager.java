package com.gensee.glivesdk;

/**
 * Room-wide settings that the embedding app sets before it opens a live room.
 */
public class GSRoomManager {
    /**
     * Whether the More panel shows its share area (live card, WeChat, QQ, Weibo, copy link).
     */
    public static boolean isShowShare = true;

    /** The link others open to join the live (copied by "copy link", shown on the live card). */
    private static String shareUrl = "";

    public static void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setShareUrl(String url) {
        shareUrl = null == url ? "" : url;
    }
}
