/*
 * Mirrors the calls MedalPraiseImpl forwards to its medal and praise handlers, without praiseType,
 * because that routing has already split events by type.
 */
package com.gensee.glivesdk.holder.medalpraise;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;

public interface OnMedalPraiseSepCallback {
    void onPraiseInfo(int result, PraiseUserInfo userInfo);

    /**
     * 当前的用户赞的荣誉
     */
    void onPraiseTotal(int result, int total);

    /**
     * 点赞信息列表
     */
    void onPraiseRecvList(int result, PraiseInfo[] praises);

    void onPraiseNotify(int time,
                        PraiseUserInfo senderInfo,
                        PraiseUserInfo receiverInfo);
}
