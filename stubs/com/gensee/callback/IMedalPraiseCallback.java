package com.gensee.callback;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;

/**
 * Stand-in for the live SDK's praise/medal callback; praiseType is "praise" or "medal", result 0 is
 * success.
 */
public interface IMedalPraiseCallback {
    /** Answer to an info request or a send: one user's counters. */
    void onPraiseInfo(int result, String praiseType, PraiseUserInfo userinfo);

    /** The current user's received total. */
    void onPraiseTotal(int result, String praiseType, int total);

    /** Answer to a list request: every user's received total. */
    void onPraiseRecvList(int result, String praiseType, PraiseInfo[] praises);

    void onSendPraiseInBatch(int result, String praiseType, PraiseUserInfo userInfo);

    /** Sent to every member when someone gives a praise or medal; time in seconds. */
    void onPraiseNotify(String praiseType, boolean bBatch, int time, PraiseUserInfo senderInfo,
                        PraiseUserInfo receiverInfo, String batchId);
}
