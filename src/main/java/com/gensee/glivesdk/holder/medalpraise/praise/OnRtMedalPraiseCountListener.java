/*
 * Declares the callbacks a caller uses to ask whether medals or praise are enabled, whether a
 * teacher or assistant is on the rostrum, and who is on it.
 */
package com.gensee.glivesdk.holder.medalpraise.praise;

public interface OnRtMedalPraiseCountListener {

    /**
     * 获取直播间的勋章或点赞是否启用，
     *
     * @return
     */
    boolean onRtGetMedalEnable();

    /**
     * 获取点赞是否启用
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

}
