/*
 * Receives the SDK's hongbao callbacks and hands them to three UI listeners. The notify listener
 * gets incoming hongbao, grab results and per-hongbao grab lists. The self-query listener gets the
 * user's own grab list, and the grabbed-notify listener gets the grab events. The create,
 * list-query and balance callbacks are only logged. Each forwarding callback calls its listener
 * directly, so the matching setter must be called before the SDK delivers that event.
 * comingHongbaoList is shared with callers through its getter and is guarded by synchronized(this)
 * in the incoming and closed handlers.
 */
package com.gensee.glivesdk.holder.hongbao.impl;

import android.util.Log;

import com.gensee.callback.IHongbaoCallBack;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;

import java.util.ArrayList;

public class HongbaoImpl implements IHongbaoCallBack {
    private static final String TAG = "HongbaoImpl";
    /**
     * Pending hongbao; when one closes it is removed here and the head of what remains is
     * announced again.
     */
    private ArrayList<HongbaoInfo> comingHongbaoList = new ArrayList<>();
    private OnHongbaoNotifyListener onHongbaoNotifyListener;
    private OnHongbaoGrabbedNotifyListener onHongbaoGrabbedNotifyListener;

    public void setOnHongbaoQuerySelfListener(OnHongbaoQuerySelfListener onHongbaoQuerySelfListener) {
        this.onHongbaoQuerySelfListener = onHongbaoQuerySelfListener;
    }

    private OnHongbaoQuerySelfListener onHongbaoQuerySelfListener;

    public void setOnHongbaoNotifyListener(OnHongbaoNotifyListener onHongbaoNotifyListener) {
        this.onHongbaoNotifyListener = onHongbaoNotifyListener;
    }

    public void setOnHongbaoGrabbedNotifyListener(OnHongbaoGrabbedNotifyListener onHongbaoGrabbedNotifyListener) {
        this.onHongbaoGrabbedNotifyListener = onHongbaoGrabbedNotifyListener;
    }

    /**
     * Returns the live list itself, so anything a caller adds is seen by onHongbaoClosed.
     */
    public ArrayList<HongbaoInfo> getComingHongbaoList() {
        return comingHongbaoList;
    }

    /**
     * 红包类型
     */
    public static final int HONGBAO_TYPE_RANDOM = 0; // 随机
    public static final int HONGBAO_TYPE_AVERAGE = 1; // 普通
    /**
     * Of these types, this class checks only the direct one, in onHongbaoComingNotify, to drop
     * hongbao meant for another user.
     */
    public static final int HONGBAO_TYPE_DIRECT = 3; // 专属

    /**
     * 抢钱结果
     */
    public static final int GRAB_RESULT_SUCCESS = 0;
    /**
     * These codes arrive as result in onHongbaoGrabHongbao, which forwards them unchecked, so
     * listeners compare against them.
     */
    public static final int GRAB_RESULT_REPEAT = 10104; // 重复请求
    public static final int GRAB_RESULT_IS_EMPTY = 10105; // 红包已经抢完
    public static final int GRAB_RESULT_EXPIRE = 10106; // 红包过期
    public static final int GRAB_RESULT_DIRECT = 10107; // 红包为专属类型，但接收方id非自己


    /**
     * 创建红包的结果
     */
    @Override
    public void onHongbaoCreate(int result, String id) {
        // The create result is logged only and reaches no listener.
        Log.d(TAG, "onHongbaoCreate() called with: result = [" + result + "], id = [" + id + "]");
    }

    /**
     * 抢钱的结果
     */
    @Override
    public void onHongbaoGrabHongbao(int result, String id, int money) {
        Log.d(TAG, "onHongbaoGrabHongbao() called with: result = [" + result + "], id = [" + id + "], money = [" + money + "]");
        // Result, id and money are passed on unchanged.
        onHongbaoNotifyListener.onHongbaoGrabHongbao(result, id, money);
    }

    /**
     * 所有实时红包
     */
    @Override
    public void onHongbaoQueryHongbaoList(HongbaoInfo[] hongbaoInfos) {
        // The live list is logged only; no listener receives it.
        Log.d(TAG, "onHongbaoQueryHongbaoList() called with: hongbaoInfos = [" + hongbaoInfos + "]");

    }

    /**
     * 查询红包的领取记录
     */
    @Override
    public void onHongbaoQueryHongbaoGrabList(String id, GrabInfo[] grabInfos) {
        // 查找红包记录
        onHongbaoNotifyListener.onHongbaoQueryGrabList(id, grabInfos);
        // The listener is called before this logging, so each entry is logged after the UI has
        // been handed the array.
        Log.d(TAG, "onHongbaoQueryHongbaoGrabList() called with: id = [" + id + "], grabInfos = [" + grabInfos + "]");
        for (int i = 0; i < grabInfos.length; i++) {
            Log.d(TAG, "onHongbaoQueryHongbaoGrabList() called with: grabInfos" + i + "->" + grabInfos[i]);
        }
    }

    /**
     * 查询自己抢的红包
     */
    @Override
    public void onHongbaoQuerySelfGrabList(UserGrabInfo[] userGrabInfos) {
        Log.d(TAG, "onHongbaoQuerySelfGrabList() called with: userGrabInfos = [" + userGrabInfos + "]");
        for (int i = 0; i < userGrabInfos.length; i++) {
            Log.d(TAG, "onHongbaoQuerySelfGrabList: userGrabInfos:" + i + "->" + userGrabInfos[i]);
        }
        // The array reaches the self-query listener after each entry has been logged.
        onHongbaoQuerySelfListener.onHongbaoQuerySelfGrabList(userGrabInfos);
    }

    /**
     * 查询时时红包余额
     *
     * @param ok      是否成功
     * @param balance 余额
     */
    @Override
    public void onHongbaoQueryBalance(boolean ok, int balance) {
        // The balance is logged only.
        Log.d(TAG, "onHongbaoQueryBalance() called with: ok = [" + ok + "], balance = [" + balance + "]");
    }

    /**
     * 收到红包提醒，专属红包只通知接收方本人
     */
    @Override
    public void onHongbaoComingNotify(HongbaoInfo hongbaoInfo) {
        Log.d(TAG, "onHongbaoComingNotify() called with: hongbaoInfo = [" + hongbaoInfo + "],RTLive.getIns().getSelf().getId():" + RTLive.getIns().getSelf().getId());
        // Uses the same lock as onHongbaoClosed, so an announcement and a close do not interleave.
        synchronized (this) {
            // A direct hongbao addressed to someone else is dropped. For example, type 3 with
            // toUser 42 while the user's own id is 7 returns without notifying.
            if (hongbaoInfo.getType() == HONGBAO_TYPE_DIRECT && hongbaoInfo.getToUser() != RTLive.getIns().getSelf().getId()) {
                return;
            }
            onHongbaoNotifyListener.onHongbaoComingNotify(hongbaoInfo);
        }

    }

    /**
     * 红包关闭提醒
     */
    @Override
    public void onHongbaoClosed(HongbaoInfo hongbaoInfo) {
        synchronized (this) {
            // Removal relies on HongbaoInfo equality; if the item is absent the list stays as it
            // was. Any remaining head is then announced again straight to the listener.
            comingHongbaoList.remove(hongbaoInfo);
            if (comingHongbaoList.size() > 0) {
                onHongbaoNotifyListener.onHongbaoComingNotify(comingHongbaoList.get(0));
            }
        }
    }

    @Override
    public void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int hongbaoType) {
        Log.d(TAG, "onHongbaoGrabbedNotify() called with: hongbaoId = [" + hongbaoId + "], grabInfo = [" + grabInfo + "], hongbaoType = [" + hongbaoType + "]");
        // The grab event is forwarded unchanged together with the hongbao type.
        onHongbaoGrabbedNotifyListener.onHongbaoGrabbedNotify(hongbaoId, grabInfo, hongbaoType);
    }

    /**
     * The UI side for incoming hongbao, the user's own grab result and per-hongbao grab records.
     */
    public interface OnHongbaoNotifyListener {
        public void onHongbaoComingNotify(HongbaoInfo hongbaoInfo);

        public void onHongbaoGrabHongbao(int result, String id, int money);

        public void onHongbaoQueryGrabList(String id, GrabInfo[] grabInfos);
    }

    /**
     * Implemented by ReceivedHBHolder, which renders the user's own grab list.
     */
    public interface OnHongbaoQuerySelfListener {
        public void onHongbaoQuerySelfGrabList(UserGrabInfo[] userGrabInfos);
    }

    /**
     * Receives each grab event forwarded from onHongbaoGrabbedNotify.
     */
    public interface OnHongbaoGrabbedNotifyListener {
        public void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int hongbaoType);
    }
}
