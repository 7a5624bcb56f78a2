package com.gensee.glivesdk.holder.medalpraise.medal;

import com.gensee.routine.UserInfo;

/**
 * Queries and requests a medal sender needs from the live room. Send requests carry the target
 * user, and look-ups by id may return null when the user is not found.
 */
public interface OnRtMedalSendListener {
    /**
     * 发勋章请求
     *
     * @param userInfo
     */
    void onRtMedalSend(UserInfo userInfo);

    /**
     * 请求获取勋章
     */
    void onRtGetMedalList();

    /**
     * 获取直播间的勋章是否启用
     *
     * @return
     */
    boolean onRtGetMedalEnable();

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
     * 获取用户勋章信息
     *
     * @param userId
     */
    void onRTGetMedalInfo(long userId);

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

    /**
     * 获取获取用户信息
     *
     * @param userId
     * @return
     */
    UserInfo onRTGetUserInfoById(long userId);

}
