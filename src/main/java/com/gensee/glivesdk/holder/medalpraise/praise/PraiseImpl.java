/*
 * Keeps the current user's remaining praise count and the received-praise counts of tracked users,
 * fed by the praise callbacks of OnMedalPraiseSepCallback. A change to the user's own remaining
 * count is forwarded to the OnPraiseInfoListener as an int. A change to a tracked user's received
 * count is forwarded as a PraiseCount. A user becomes tracked only once getPraiseCountByUserId has
 * registered them. Praise notifications are batched for one second. The batch is then posted on
 * RxBus as one OnPraiseNotify per praise plus a single OnPraiseTotalEvent carrying the batch size.
 */
package com.gensee.glivesdk.holder.medalpraise.praise;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.holder.medalpraise.OnMedalPraiseSepCallback;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PraiseImpl implements OnMedalPraiseSepCallback {
    private final static String TAG = "PraiseImpl";
    private OnPraiseInfoListener onPraiseInfoListener;
    /**
     * Batching delay for praise notifications, in seconds.
     */
    private final static int PRAISE_DELAY_TIMER = 1;
    /**
     * Remaining praises the current user can still send, taken from getRemain of the user's own
     * PraiseUserInfo.
     */
    private AtomicInteger selfPraiseCount = new AtomicInteger(0);
    /**
     * Pending notifications of the current one-second batch; guarded by the synchronized methods
     * that add and flush it.
     */
    private List<RxEvent.OnPraiseNotify> praiseNotifys = new ArrayList<>();
    /**
     * Received-praise counts per user id; only ids present here are updated by processPraiseCount.
     */
    private Map<Long, PraiseCount> praiseCountMap = new ConcurrentHashMap<>();

    /**
     * Returns the stored entry, first inserting a placeholder with an empty name, count -1 and
     * user id -1 if the id is unknown. A caller can tell a placeholder by its user id of -1.
     * Inserting it also makes later praise info for that id update the entry.
     */
    public PraiseCount getPraiseCountByUserId(Long userId){
        if (!praiseCountMap.containsKey(userId)) {
            praiseCountMap.put(userId, new PraiseCount("", -1, -1));
        }
        return praiseCountMap.get(userId);
    }

    public void setOnPraiseInfoListener(OnPraiseInfoListener onPraiseInfoListener) {
        this.onPraiseInfoListener = onPraiseInfoListener;
    }

    @Override
    public void onPraiseTotal(int result, int total) {
    }
    /**
     * A reply for the current user refreshes the remaining count. Every non-null reply also goes
     * through processPraiseCount, which acts only if the user is tracked.
     */
    @Override
    public void onPraiseInfo(int result, PraiseUserInfo praiseUserInfo) {
        if (null != praiseUserInfo) {
            UserInfo userInfo = RTLive.getIns().getSelf();
            if (null != userInfo && praiseUserInfo.getUserId() == userInfo.getId()) {
                selfPraiseCount.set(praiseUserInfo.getRemain());
                onNotifyPraiseCountChanged();
            }
            processPraiseCount(praiseUserInfo);
        }
    }
    @Override
    public void onPraiseRecvList(int result, PraiseInfo[] praiseInfos) {

    }

    public int getSelfPraiseCount() {
        return selfPraiseCount.get();
    }

    public boolean isSelfHavePraiseCount() {
        return selfPraiseCount.get() > 0;
    }

    /**
     * The three checks are independent. A sender equal to the current user updates the remaining
     * count. A sender and receiver pair produces a chat notification. A receiver alone updates
     * that user's received count.
     */
    @Override
    public void onPraiseNotify(int time, PraiseUserInfo senderInfo, PraiseUserInfo receiverInfo) {
        if (null != senderInfo ) {
            UserInfo userInfo = RTLive.getIns().getSelf();
            if (null != userInfo && userInfo.getId() == senderInfo.getUserId()) {
                selfPraiseCount.set(senderInfo.getRemain());
                onNotifyPraiseCountChanged();
            }
        }

        if (null != senderInfo && null != receiverInfo) {
            // The chat text is built by the listener, with the sender first and the receiver
            // second.
            addPraiseNotifyMsg(new RxEvent.OnPraiseNotify(receiverInfo.getUserId(),
                    receiverInfo.getUserName(), senderInfo.getUserId(), senderInfo.getUserName(),
                    onPraiseInfoListener.onGetPraiseNotifyMsg(senderInfo.getUserId(), senderInfo.getUserName(),
                            receiverInfo.getUserId(), receiverInfo.getUserName())));
        }

        if (null != receiverInfo) {
            processPraiseCount(receiverInfo);
        }
    }

    private void onNotifyPraiseCountChanged() {
        onPraiseInfoListener.onNotifyPraiseCount(selfPraiseCount.get());
    }

    /**
     * 添加聊天消息，延迟一秒进行推送避免推送的频繁刷新UI
     *
     * @param msg
     */
    private synchronized void addPraiseNotifyMsg(RxEvent.OnPraiseNotify msg) {
        // Only the first message of an empty batch starts the timer; later messages within that
        // second just join the batch. For example, three praises within a second yield one flush
        // of three messages.
        if (praiseNotifys.size() <= 0) {
            Observable.timer(PRAISE_DELAY_TIMER, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).
                    subscribe(timer -> {
                        processPraiseNotifyMsg();
                    });
        }

        praiseNotifys.add(msg);
    }

    /**
     * 处理并发送点赞消息
     */
    private synchronized void processPraiseNotifyMsg() {
        // Each pending message is posted, then one total event with the batch size, such as
        // OnPraiseTotalEvent(3). Clearing afterwards lets the next message start a new timer.
        Observable.fromIterable(praiseNotifys).subscribe(msg -> {
            RxBus.getInstance().post(msg);
        });
        RxBus.getInstance().post(new RxEvent.OnPraiseTotalEvent(praiseNotifys.size()));
        praiseNotifys.clear();
    }

    /**
     * 展台上人的点赞列表
     * @param userinfo
     */
    private void processPraiseCount(PraiseUserInfo userinfo) {
        // Users never registered through getPraiseCountByUserId are ignored here.
        if (praiseCountMap.containsKey(userinfo.getUserId())) {
            PraiseCount praiseCount = praiseCountMap.get(userinfo.getUserId());
            if (null == praiseCount) {
                praiseCount = new PraiseCount(userinfo.getUserName(), userinfo.getRecv(), userinfo.getUserId());
                praiseCountMap.put(userinfo.getUserId(), praiseCount);
            } else {
                //更新userName
                praiseCount.setName(userinfo.getUserName());
                // The count is the receiver's total received praises (getRecv), and it overwrites
                // the stored value.
                praiseCount.setCount(userinfo.getRecv());
                praiseCount.setUserid(userinfo.getUserId());
            }

            if (null != onPraiseInfoListener) {
                onPraiseInfoListener.onNotifyPraiseCount(praiseCount);
            }
        }
    }

}
