/*
 * Receives praise callbacks, keeps a per-user MedalCount map and passes the data on to the
 * OnMedalInfoListener, the OnMedalsAskListener and RxBus. Map entries are created only by
 * getMedalCountByUserId. processMedalCount updates and reports only users already in the map, and
 * it changes the same instance that callers hold. Each notify posts an OnMedalNotify event for the
 * animation before the counts are updated, and isHaveData records whether medal data has been
 * seen.
 */
package com.gensee.glivesdk.holder.medalpraise.medal;

import com.gensee.glivesdk.holder.medalpraise.OnMedalPraiseSepCallback;
import com.gensee.glivesdk.holder.smallclass.OnMedalsAskListener;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 勋章实现类
 */
public class MedalImpl implements OnMedalPraiseSepCallback {

    /**
     * 双师直播，获取勋章数默认为 -1
     **/
    private Map<Long, MedalCount> medalCountMap;
    // 勋章回调接口
    private OnMedalInfoListener onMedalInfoListener;
    // 是否获取过勋章信息
    private AtomicBoolean isHaveData = new AtomicBoolean(false);

    private OnMedalsAskListener onMedalsAskListener;

    public MedalImpl() {
        this.medalCountMap = new ConcurrentHashMap<>();
    }

    /**
     * A missing user gets a placeholder ("", -1, -1); callers recognise it by a user id that is
     * not above zero.
     */
    public MedalCount getMedalCountByUserId(Long userId) {
        if (!medalCountMap.containsKey(userId)) {
            medalCountMap.put(userId, new MedalCount("", -1, -1));
        }
        return medalCountMap.get(userId);
    }

    /**
     * 设置勋章信息监听接口
     *
     * @param onMedalInfoListener 接口
     */
    public void setOnMedalInfoListener(OnMedalInfoListener onMedalInfoListener) {
        this.onMedalInfoListener = onMedalInfoListener;
    }

    public void setOnMedalsAskListener(OnMedalsAskListener onMedalsAskListener) {
        this.onMedalsAskListener = onMedalsAskListener;
    }

    @Override
    public void onPraiseInfo(int result, PraiseUserInfo userinfo) {
        if (null != userinfo) {
            processMedalCount(userinfo);
        }
    }

    @Override
    public void onPraiseTotal(int result, int total) {

    }

    @Override
    public void onPraiseRecvList(int result, PraiseInfo[] praises) {
        if (null != onMedalInfoListener) {
            onMedalInfoListener.onPraiseRecvList(praises);
        }
        // This is overwritten on each list, so an empty list sets it back to false; praises must
        // not be null.
        isHaveData.set(praises.length > 0);
    }

    public boolean isHaveData() {
        return isHaveData.get();
    }

    /**
     * 勋章通知
     *
     * @param time         发送时间
     * @param senderInfo   发送者信息
     * @param receiverInfo 获取奖励用户信息
     */
    @Override
    public void onPraiseNotify(int time, PraiseUserInfo senderInfo, PraiseUserInfo receiverInfo) {
        if (null == receiverInfo) {
            return;
        }
        String name = receiverInfo.getUserName();
        if (null != onMedalInfoListener) {
            UserInfo self = onMedalInfoListener.onGetSelf();
            // When the receiver is the local user, the displayed name becomes the text from
            // getSelfResourceMe instead of the user name.
            if (null != self && self.getId() == receiverInfo.getUserId()) {
                name = onMedalInfoListener.getSelfResourceMe();
            }
        }
        // The animation event carries the display name, while processMedalCount below stores the
        // receiver's plain user name.
        RxBus.getInstance().post(new RxEvent.OnMedalNotify(name, receiverInfo.getUserId()));
        if (null != receiverInfo) {
            processMedalCount(receiverInfo);
            isHaveData.set(true);
            if (null != onMedalInfoListener) {
                onMedalInfoListener.onPraiseNotify(receiverInfo);
            }
        }
    }

    private void processMedalCount(PraiseUserInfo userinfo) {
        // Users never requested through getMedalCountByUserId are ignored here, so neither
        // listener hears of them.
        if (medalCountMap.containsKey(userinfo.getUserId())) {
            MedalCount medalCount = medalCountMap.get(userinfo.getUserId());
            if (null == medalCount) {
                medalCount = new MedalCount(userinfo.getUserName(), userinfo.getRecv(), userinfo.getUserId());
                medalCountMap.put(userinfo.getUserId(), medalCount);
            } else {
                medalCount.setName(userinfo.getUserName());
                medalCount.setCount(userinfo.getRecv());
                medalCount.setUserid(userinfo.getUserId());
            }
            // Both listeners receive the same MedalCount instance that the map holds.
            if (null != onMedalInfoListener) {
                onMedalInfoListener.onNotifyMedalCount(medalCount);
            }
            if (null != onMedalsAskListener) {
                onMedalsAskListener.onNotifyMedalCount(medalCount);
            }
        }

    }
}
