package com.gensee.glivesdk.holder.medalpraise.praise;

import com.gensee.praise.PraiseUserInfo;

import java.util.List;

/**
 * Two count callbacks share one name. The int overload carries the current user's remaining
 * praises, and the PraiseCount overload carries one user's received total.
 */
public interface OnPraiseInfoListener {

    /**
     * 通知当前导播或主持人点赞列表
     *
     * @param praiseUserInfos
     */
    void onNotifyPraiseList(List<PraiseUserInfo> praiseUserInfos);

    /**
     * 通知当前用户的的点赞数
     *
     * @param count
     */
    void onNotifyPraiseCount(int count);

    /**
     * 获在点赞通知聊天消息
     *
     * @param sendId
     * @param sendName
     * @param receiverId
     * @param receiverName
     * @return
     */
    String onGetPraiseNotifyMsg(long sendId, String sendName, long receiverId, String receiverName);

    /**
     * 通知用户收到的点赞数
     *
     * @param praiseCount
     */
    void onNotifyPraiseCount(PraiseCount praiseCount);

}
