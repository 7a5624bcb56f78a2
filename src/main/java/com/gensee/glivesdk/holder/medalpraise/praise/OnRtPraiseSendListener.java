package com.gensee.glivesdk.holder.medalpraise.praise;

import com.gensee.routine.UserInfo;

/**
 * Everything PraiseSendHolder asks of the room. A rostrum id of zero or below is treated as nobody
 * on the rostrum, and user look-ups may return null.
 */
public interface OnRtPraiseSendListener {
    /**
     * 点赞接口请求
     *
     * @param userInfo
     */
    void onRtPraiseSend(UserInfo userInfo);

    /**
     * 获取点赞功能是否启用
     *
     * @return
     */
    boolean onRtGetPraiseSiteEnable();
    /**
     * 获取主讲或者助手是否在展台上
     *
     * @return
     */
    boolean onRTGetTeacherOrAssistantOnRostumOnEnable();
    /**
     * 获取当前展台上的用户ID
     */
    long onRTGetRostrumId();

    /**
     * 获取获取用户信息
     *
     * @param userId
     * @return
     */
    UserInfo onRTGetUserInfoById(long userId);

    /**
     * 获取用户点赞信息
     * @param userId
     */
    void onRTGetPraiseInfo(long userId);

    /**
     * 获取自己
     *
     * @return
     */
    UserInfo getSelf();

    /**
     * 是否为现场直播
     *
     * @return
     */
    boolean isSiteTraining();

}
