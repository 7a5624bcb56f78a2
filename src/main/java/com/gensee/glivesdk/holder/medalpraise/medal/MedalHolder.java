/*
 * Coordinates the medal UI: the sort button, the ranking list in MedalListHolder, the animation in
 * MedalEffectHolder and the medal count line shown through MedalPraiseCountHolder. It registers
 * itself as the OnMedalInfoListener of the MedalImpl passed as value and forwards list and notify
 * callbacks to the list holder. countHolder and OnRtMedalSendListener are used without null checks
 * when medal events arrive, so they must be set beforehand. setOnRtMedalSendListener may only be
 * called after initComp has created medalListHolder.
 */
package com.gensee.glivesdk.holder.medalpraise.medal;

import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.holder.medalpraise.MedalPraiseCountHolder;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxDisposableManager;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 勋章管理holder
 */
public class MedalHolder extends BaseHolder implements OnMedalInfoListener {

    private MedalImpl medalImpl;
    private RelativeLayout rlMedalSort;
    private MedalPraiseCountHolder countHolder;
    // 选中文档tab页面回调
    private OnCheckSelectDocTabListener onCheckSelectDocOrUserTabListener;
    private MedalListHolder medalListHolder;
    private MedalEffectHolder medalEffectHolder;
    private OnRtMedalSendListener onRtMedalSendListener;

    public void setCountHolder(MedalPraiseCountHolder countHolder) {
        this.countHolder = countHolder;
    }

    /**
     * 设置选中文档tab页面回调
     *
     * @param onCheckSelectDocOrUserTabListener 回调接口
     */
    public void setOnCheckSelectDocOrUserTabListener(OnCheckSelectDocTabListener onCheckSelectDocOrUserTabListener) {
        this.onCheckSelectDocOrUserTabListener = onCheckSelectDocOrUserTabListener;
    }

    public MedalHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        medalListHolder.onSwitchSkin();
    }

    @Override
    protected void initComp(Object value) {
        rlMedalSort = findViewById(R.id.medal_sort_rl);
        rlMedalSort.setOnClickListener(this);
        medalListHolder = new MedalListHolder(findViewById(R.id.medal_list_rl), null);
        // medalImpl stays null unless value is a MedalImpl; showRlMedalSort and processMedalCount
        // read it without a check.
        if (value instanceof MedalImpl) {
            medalImpl = (MedalImpl) value;
            medalImpl.setOnMedalInfoListener(this);
        }
        medalEffectHolder = new MedalEffectHolder(findViewById(R.id.medal_effect_rl), null);

        // Each OnShowMedalCountEvent refreshes the rostrum user's medal line on the main thread.
        Disposable disposable = RxBus.getInstance().toObserverable(RxEvent.OnShowMedalCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    processMedalCount();
                });
        RxDisposableManager.getIns().addDisposable(disposable);
    }

    public void setOnRtMedalSendListener(OnRtMedalSendListener onRtMedalSendListener) {
        this.onRtMedalSendListener = onRtMedalSendListener;
        medalListHolder.setOnRtMedalSendListener(onRtMedalSendListener);
    }

    /**
     * The button shows only when all of these hold: it was requested, no doc or user tab is
     * selected (checked only if that listener is set), medals are enabled and MedalImpl has data.
     * For example, a request of true while the doc tab is selected gives GONE.
     */
    public void showRlMedalSort(boolean bVisible) {
        if (null != onCheckSelectDocOrUserTabListener) {
            bVisible = bVisible && !onCheckSelectDocOrUserTabListener.isSelectDocOrUserTab();
        }
        bVisible = bVisible && medalListHolder.isMedalEnable() && medalImpl.isHaveData();
        rlMedalSort.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }

    public void showMedalListHolder(boolean bVisible) {
        medalListHolder.show(bVisible);
    }

    public void restoreMedalListHolderStatus() {
        medalListHolder.restoreMedalListHolderStatus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.medal_sort_rl) {
            medalListHolder.getMedalListInfos();
        }
    }

    @Override
    public void onPraiseRecvList(PraiseInfo[] praises) {
        medalListHolder.onPraiseRecvList(praises);
        // MedalImpl sets isHaveData only after this callback returns, and showRlMedalSort reads
        // that flag, so the visibility update is posted rather than run inline.
        post(() -> {
            showRlMedalSort(praises.length > 0);
        });
    }

    @Override
    public void onNotifyMedalCount(MedalCount medalCount) {
        // The medal line is shown only for the user returned by onRTGetRostrumId, and only while
        // onRTGetTeacherOrAssistantOnRostumOnEnable is false.
        if (medalCount.getUserid() == onRtMedalSendListener.onRTGetRostrumId()
                && !onRtMedalSendListener.onRTGetTeacherOrAssistantOnRostumOnEnable()) {
            showMedalMsg(medalCount);
        }
    }

    @Override
    public void onPraiseNotify(PraiseUserInfo receiverInfo) {
        post(() -> {
            // Asking for the button still goes through showRlMedalSort's filters, so it can stay
            // hidden.
            if (rlMedalSort.getVisibility() != View.VISIBLE) {
                showRlMedalSort(true);
            }
            medalListHolder.onPraiseNotify(receiverInfo);
        });
    }


    protected void processMedalCount() {
        // 当时老师在台上收到勋章时
        long rostrumId = onRtMedalSendListener.onRTGetRostrumId();
        // If the rostrum user has no entry, a placeholder with user id -1 and count -1 is created;
        // that entry also makes MedalImpl update this user from later praise callbacks.
        MedalCount count = medalImpl.getMedalCountByUserId(rostrumId);

        // The cached count is shown only when the entry has a positive user id and the flag is
        // false. In every other case the entry is stamped with rostrumId and shown as it stands
        // (count -1 for a new placeholder), and fresh info is requested with onRTGetMedalInfo.
        if (count.getUserid() > 0 && !onRtMedalSendListener.onRTGetTeacherOrAssistantOnRostumOnEnable()) {
            showMedalMsg(count);
        } else {
            count.setUserid(rostrumId);
            showMedalMsg(count);
            onRtMedalSendListener.onRTGetMedalInfo(rostrumId);
        }

    }

    private void showMedalMsg(MedalCount medalCount) {
        // A name from onRTGetUserInfoById takes precedence over the stored name when found. It is
        // written back into this MedalCount, which is the same object MedalImpl keeps in its map.
        String name = medalCount.getName();
        if (null != onRtMedalSendListener) {
            UserInfo userInfo = onRtMedalSendListener.onRTGetUserInfoById(medalCount.getUserid());
            if (null != userInfo) {
                name = userInfo.getName();
            }
        }
        medalCount.setName(name);
        countHolder.showMedalMsg(medalCount);
    }

    @Override
    public UserInfo onGetSelf() {
        // Without a listener this returns null, and MedalImpl then keeps the receiver's own user
        // name.
        if (null == onRtMedalSendListener) {
            return null;
        }
        return onRtMedalSendListener.getSelf();
    }

    @Override
    public String getSelfResourceMe() {
        return getString(R.string.gl_chat_me);
    }
}
