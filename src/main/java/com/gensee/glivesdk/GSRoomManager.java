package com.gensee.glivesdk;

/**
 * Room-wide settings that the embedding app sets before it opens a live room.
 */
public class GSRoomManager {
    /**
     * Whether the More panel shows its share area (live card, WeChat, QQ, Weibo, copy link).
     */
    public static boolean isShowShare = true;
}
