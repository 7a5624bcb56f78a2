package com.gensee.callback;

import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;

/**
 * Stand-in for the live SDK's red-packet callback.
 */
public interface IHongbaoCallBack {
    void onHongbaoCreate(int result, String id);

    /** Answer to a grab: result 0 or an error code (10104 repeat, 10105 empty, 10106 expired, 10107 not for you). */
    void onHongbaoGrabHongbao(int result, String id, int money);

    void onHongbaoQueryHongbaoList(HongbaoInfo[] hongbaoInfos);

    void onHongbaoQueryHongbaoGrabList(String id, GrabInfo[] grabInfos);

    void onHongbaoQuerySelfGrabList(UserGrabInfo[] userGrabInfos);

    void onHongbaoQueryBalance(boolean ok, int balance);

    void onHongbaoComingNotify(HongbaoInfo hongbaoInfo);

    void onHongbaoClosed(HongbaoInfo hongbaoInfo);

    void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int hongbaoType);
}
