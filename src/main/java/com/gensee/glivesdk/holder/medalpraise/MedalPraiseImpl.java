/*
 * Receives the SDK's praise callbacks and sends each to one of two handlers by praiseType. The
 * string "medal" goes to the MedalImpl and any other type goes to the PraiseImpl, and praiseType
 * is dropped from the forwarded call. Each routed callback is logged first. If the matching
 * handler has not yet been set through setMedalImpl or setPraiseImpl, the event goes nowhere.
 * onSendPraiseInBatch ignores its input.
 */
package com.gensee.glivesdk.holder.medalpraise;

import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.glivesdk.holder.medalpraise.medal.MedalImpl;
import com.gensee.glivesdk.holder.medalpraise.praise.PraiseImpl;
import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.utils.GenseeLog;

public class MedalPraiseImpl implements IMedalPraiseCallback {
    private final static String TAG = "MedalPraiseImpl";
    private MedalImpl medalImpl;
    private PraiseImpl praiseImpl;
    public static int PRAISE_COUNT = 10;
    public static int MEDAL_COUNT = 10000;
    public void setMedalImpl(MedalImpl medalImpl) {
        this.medalImpl = medalImpl;
    }

    public void setPraiseImpl(PraiseImpl praiseImpl) {
        this.praiseImpl = praiseImpl;
    }

    @Override
    public void onPraiseInfo(int result, String praiseType, PraiseUserInfo userinfo) {
        GenseeLog.d(TAG, "onPraiseInfo result = " + result
                + " praiseType = " + praiseType
                + " userInfo = " + userinfo);
        // equals is called on praiseType directly, so a null praiseType throws here; a null or
        // unknown type never reaches the praise branch silently.
        if (praiseType.equals("medal")) {
            if (null != medalImpl) {
                medalImpl.onPraiseInfo(result, userinfo);
            }
        } else {
            if (null != praiseImpl) {
                praiseImpl.onPraiseInfo(result, userinfo);
            }
        }
    }

    @Override
    public void onPraiseTotal(int result, String praiseType, int total) {
        GenseeLog.d(TAG, "onPraiseTotal result = " + result
                + " praiseType = " + praiseType
                + " total = " + total);
        if (praiseType.equals("medal")) {
            if (null != medalImpl) {
                medalImpl.onPraiseTotal(result, total);
            }
        } else {
            if (null != praiseImpl) {
                praiseImpl.onPraiseTotal(result, total);
            }
        }
    }

    @Override
    public void onPraiseRecvList(int result, String praiseType, PraiseInfo[] praises) {
        // Concatenating the array logs its identity string, not its elements.
        GenseeLog.d(TAG, "onPraiseRecvList result = " + result
                + " praiseType = " + praiseType
                + " praises = " + praises);
        if (praiseType.equals("medal")) {
            if (null != medalImpl) {
                medalImpl.onPraiseRecvList(result, praises);
            }
        } else {
            if (null != praiseImpl) {
                praiseImpl.onPraiseRecvList(result, praises);
            }
        }
    }

    @Override
    public void onSendPraiseInBatch(int result, String praiseType, PraiseUserInfo userInfo) {

    }

    @Override
    public void onPraiseNotify(String praiseType, boolean bBatch, int time, PraiseUserInfo senderInfo, PraiseUserInfo receiverInfo, String batchId) {
        // bBatch and batchId are neither logged nor forwarded; the handlers receive only time and
        // the two user infos.
        GenseeLog.d(TAG, "onPraiseNotify praiseType = " + praiseType +
                " time = " + time +
                " senderInfo = " + senderInfo +
                " receiverInfo = " + receiverInfo);
        if (praiseType.equals("medal")) {
            if (null != medalImpl) {
                medalImpl.onPraiseNotify(time, senderInfo, receiverInfo);
            }
        } else {
            if (null != praiseImpl) {
                praiseImpl.onPraiseNotify(time, senderInfo, receiverInfo);
            }
        }
    }
}
