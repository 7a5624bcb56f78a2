package com.gensee.glivesdk.holder.medalpraise.medal;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;

/**
 * 勋章信息监听接口
 */
public interface OnMedalInfoListener {
    /**
     * 勋章列表信息
     *
     * @param praises 勋章信息
     */
    void onPraiseRecvList(PraiseInfo[] praises);

    /**
     * Receives the MedalCount stored in MedalImpl's map. Changes made to it stay in the map.
     */
    void onNotifyMedalCount(MedalCount medalCount);

    /**
     * 勋章通知
     *
     * @param receiverInfo 勋章信息
     */
    void onPraiseNotify(PraiseUserInfo receiverInfo);

    /**
     * 获取自己信息
     *
     * @return 用户信息
     */
    UserInfo onGetSelf();

    /**
     * 获取自己字样
     *
     * @return 字符串
     */
    String getSelfResourceMe();
}
