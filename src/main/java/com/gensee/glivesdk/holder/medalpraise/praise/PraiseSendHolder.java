/*
 * Drives the praise button. Its enabled state is derived from site settings, rostrum presence and
 * the remaining praises held in PraiseImpl. A click sends a praise to the rostrum user. A click
 * also starts a 60-second cooldown, which slides in a countdown layout and slides it back out at
 * the end. As the OnPraiseInfoListener of PraiseImpl, the holder renders the user's remaining
 * count and the rostrum user's received count, which it shows through MedalPraiseCountHolder. On
 * each OnPraiseEnableEvent, it re-evaluates the button and registers the current rostrum user with
 * PraiseImpl. initComp must run before setOnRtPraiseSendListener, and setCountHolder must be
 * called before any count is shown.
 */
package com.gensee.glivesdk.holder.medalpraise.praise;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.holder.medalpraise.MedalPraiseCountHolder;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxDisposableManager;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.glivesdk.util.GenseeUtils;
import com.gensee.glivesdk.util.ResManager;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 点赞发送holder
 */
public class PraiseSendHolder extends BaseHolder implements OnPraiseInfoListener {
    private final static String TAG = "PraiseSendHolder";
    private RelativeLayout rlPraiseSend;
    private TextView tvPraiseSend;
    private TextView tvPraiseCount;
    private OnRtPraiseSendListener onRtPraiseSendListener;

    /**
     * Cooldown length after sending a praise, in seconds; it is also the number of ticks the
     * countdown takes.
     */
    private static final int PRAISE_TOTAL_TIME = 60;
    /**
     * True while the cooldown runs; it keeps the button disabled even when praise is otherwise
     * allowed.
     */
    private AtomicBoolean isPraiseCountDown = new AtomicBoolean(false);
    private PraiseImpl praiseImpl;
    private PraiseEffectHolder praiseEffectHolder;

    private MedalPraiseCountHolder countHolder;
    private View praiseSendView;

    private View lyPraise;
    private View lyTmpPraise;
    private TextView tvTmpPraiseSend;

    public void setCountHolder(MedalPraiseCountHolder countHolder) {
        this.countHolder = countHolder;
    }

    /**
     * Setting the listener evaluates the button state at once, so the views and praiseImpl must
     * already be set up by initComp.
     */
    public void setOnRtPraiseSendListener(OnRtPraiseSendListener onRtPraiseSendListener) {
        this.onRtPraiseSendListener = onRtPraiseSendListener;
        enablePraise();
    }

    public PraiseSendHolder(View rootView, Object object, Object... params) {
        super(rootView, object, params);
    }

    /**
     * Reads the site switch, rostrum state and remaining count on each call, so it can be re-run
     * whenever any of them changes.
     */
    private void enablePraise() {
        boolean bEnalbe = onRtPraiseSendListener.onRtGetPraiseSiteEnable();
        boolean isTeacherOrAssistantOnRostrumEnalbe = onRtPraiseSendListener.onRTGetTeacherOrAssistantOnRostumOnEnable();
        boolean isHavePraiseCount = praiseImpl.isSelfHavePraiseCount();
        // Sending needs praise enabled for the site, a teacher or assistant on the rostrum and at
        // least one remaining praise.
        bEnalbe = bEnalbe && isTeacherOrAssistantOnRostrumEnalbe && isHavePraiseCount;
        tvPraiseSend.setEnabled(bEnalbe);
        tvPraiseCount.setEnabled(bEnalbe);
        // The clickable area is also blocked during the cooldown, while the icon and count keep
        // the plain enabled state.
        rlPraiseSend.setEnabled(bEnalbe && !isPraiseCountDown.get());
        // The count is hidden whenever the button cannot be clicked, including during the
        // cooldown.
        tvPraiseCount.setVisibility(rlPraiseSend.isEnabled() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void initData(Object object) {

    }

    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        ResManager.setTextColorColorStateList(tvPraiseCount, "gl_selector_praise_count_tv");
        ResManager.setTextColorColorStateList(tvTmpPraiseSend, "gl_selector_praise_count_tv");
        ResManager.setBackgroundDrawableResource(tvPraiseSend, "gl_selector_praise_iv");
        ResManager.setBackgroundDrawableResource(tvTmpPraiseSend, "gl_selector_praise_iv");
    }

    @Override
    protected void initComp(Object object) {
        // The PraiseImpl passed to the constructor becomes the source of the remaining count and
        // of the per-user counts.
        if (null != object && object instanceof PraiseImpl)
            praiseImpl = (PraiseImpl) object;
        tvTmpPraiseSend = findViewById(R.id.tmp_praise_tv);
        lyTmpPraise = findViewById(R.id.tmp_praise_ly);
        lyPraise = findViewById(R.id.praise_ly);

        rlPraiseSend = findViewById(R.id.praiseSendRl);
        praiseSendView = findViewById(R.id.praise_send_ly);
        tvPraiseCount = findViewById(R.id.praise_count_tv);
        tvPraiseSend = findViewById(R.id.praise_tv);
        rlPraiseSend.setOnClickListener(this);

        // The effect holder subscribes to OnPraiseTotalEvent by itself; this holder only creates
        // it.
        praiseEffectHolder = new PraiseEffectHolder(findViewById(R.id.praise_effect_rl), null);

        // A change in praise or rostrum state refreshes the button and the rostrum user's
        // displayed count.
        Disposable disposable = RxBus.getInstance().toObserverable(RxEvent.OnPraiseEnableEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                    enablePraise();
                    processMedalPraiseCount();
                });
        RxDisposableManager.getIns().addDisposable(disposable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.praiseSendRl && null != onRtPraiseSendListener) {
            // The praise always goes to the user currently on the rostrum; if that id maps to no
            // user, nothing is sent and an error is logged.
            long rostrumId = onRtPraiseSendListener.onRTGetRostrumId();
            UserInfo userInfo = onRtPraiseSendListener.onRTGetUserInfoById(rostrumId);
            if (null != userInfo) {
                onRtPraiseSendListener.onRtPraiseSend(userInfo);
                // The flag is set before enablePraise so the button is disabled immediately.
                isPraiseCountDown.set(true);
                enablePraise();
                // countDown(-1) starts the slide-in animation and shows 59 before the first tick.
                countDown(-1);
                // The interval emits 0 to 59, one per second. The tick at 0 shows 59 again, the
                // tick at 58 shows 1, and the tick at 59 starts the slide-out with the text
                // clamped to 1. Completion then clears the flag and re-enables the button.
                Observable.interval(1, 1, TimeUnit.SECONDS).take(PRAISE_TOTAL_TIME).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(count -> {
                            countDown(count);
                        }, e -> {
                            e.printStackTrace();
                        }, () -> {
                            isPraiseCountDown.set(false);
                            enablePraise();
                        });
            } else {
                GenseeLog.e(TAG, "onRtPraiseSend userInfo is NULL");
            }

        }
    }

    @Override
    public void onNotifyPraiseList(List<PraiseUserInfo> list) {

    }

    /**
     * PraiseImpl may call this from a callback or timer thread. The value is moved to the main
     * thread before it touches views.
     */
    @Override
    public void onNotifyPraiseCount(int praiseCount) {
        Observable.fromArray(praiseCount).observeOn(AndroidSchedulers.mainThread()).subscribe(count -> {
            enablePraise();
            tvPraiseCount.setText(count + "");
        });
    }

    /**
     * The current user's own side is shown with the "me" string, and other names are passed
     * through filterMedalPraiseNickName.
     */
    @Override
    public String onGetPraiseNotifyMsg(long sendId, String sendName, long receiverId, String receiverName) {
        UserInfo userInfo = RTLive.getIns().getSelf();
        boolean isSendSelf = (null != userInfo && sendId == userInfo.getId());
        boolean isReceiverSelf = (null != userInfo && receiverId == userInfo.getId());
        sendName = (isSendSelf ? getString(R.string.gl_chat_me) : GenseeUtils.filterMedalPraiseNickName(sendName));
        receiverName = (isReceiverSelf ? getString(R.string.gl_chat_me) : GenseeUtils.filterMedalPraiseNickName(receiverName));
        // The format receives the sender first and the receiver second.
        return String.format(getString(R.string.gl_praise_chat_msg), sendName, receiverName);
    }

    /**
     * 点赞状态更新后刷新展台上用户的点赞数
     */
    private void processMedalPraiseCount() {
        // A rostrum id of zero or below means nobody is on the rostrum.
        long userId = onRtPraiseSendListener.onRTGetRostrumId();
        //展台上无用户时不处理
        if (userId <= 0) {
            return;
        }

        //获取展台上用户的点赞数
        PraiseCount praiseCount = praiseImpl.getPraiseCountByUserId(userId);
        boolean bRostumOnEnable = onRtPraiseSendListener.onRTGetTeacherOrAssistantOnRostumOnEnable();

        // A positive user id means the entry already holds real data. A placeholder from
        // getPraiseCountByUserId has id -1 and takes the other branch.
        if (praiseCount.getUserid() > 0 && bRostumOnEnable) {//展台上的用户已有点赞记录
            showPraiseMsg(praiseCount);
        } else if (bRostumOnEnable) {//展台用户尚无点赞记录，先显示并请求其点赞信息
            // The placeholder gets the real id so the name lookup in showPraiseMsg works.
            // onRTGetPraiseInfo requests the data, whose reply reaches PraiseImpl.onPraiseInfo and
            // comes back through onNotifyPraiseCount(PraiseCount).
            praiseCount.setUserid(userId);
            showPraiseMsg(praiseCount);
            onRtPraiseSendListener.onRTGetPraiseInfo(userId);
        }
    }

    /**
     * Updates reach the display only when they concern the current rostrum user and a teacher or
     * assistant is on it.
     */
    @Override
    public void onNotifyPraiseCount(PraiseCount praiseCount) {
        if (praiseCount.getUserid() == onRtPraiseSendListener.onRTGetRostrumId() && onRtPraiseSendListener.onRTGetTeacherOrAssistantOnRostumOnEnable()) {
            showPraiseMsg(praiseCount);
        }
    }

    /**
     * The live user name, where the listener can resolve it, replaces the stored name and is
     * written back into the entry before display.
     */
    private void showPraiseMsg(PraiseCount praiseCount) {
        String name = praiseCount.getName();
        if (null != onRtPraiseSendListener) {
            UserInfo userInfo = onRtPraiseSendListener.onRTGetUserInfoById(praiseCount.getUserid());
            if (null != userInfo) {
                name = userInfo.getName();
            }
        }
        praiseCount.setName(name);
        countHolder.showPraiseMsg(praiseCount);
    }

    /**
     * A progress of -1 marks the click itself and is treated as 0. The last tick, 59, triggers the
     * slide-out.
     */
    private void countDown(long progress) {
        if (progress == -1) {
            progress = 0;
            animationPraiseStart();
        } else if (progress == PRAISE_TOTAL_TIME - 1) {
            animationPraiseEnd();
        }

        // Shows the seconds left, e.g. progress 10 shows 49; results below 1 are raised to 1 so
        // the final tick shows 1 rather than 0.
        long text = PRAISE_TOTAL_TIME - (progress + 1);
        if (text <= 1)
            text = 1;
        tvTmpPraiseSend.setText(text + "");
    }

    /**
     * 点击后 进度从0（实际为当前数字-1开始动画效果，更新文字）
     */
    private void animationPraiseStart() {
        lyTmpPraise.setVisibility(View.VISIBLE);
        int praiseSendHeight = getContext().getResources().getDimensionPixelSize(R.dimen.gl_praise_send_height_tv);
        int praisetmpSendHeight = getContext().getResources().getDimensionPixelSize(R.dimen.gl_praise_tmp_send_height_tv);
        // The normal layout slides down by its own height while the countdown layout slides in
        // from above, both over 200 ms.
        TranslateAnimation tvPraiseAnimation = new TranslateAnimation(0, 0, 0, praiseSendHeight);
        tvPraiseAnimation.setDuration(200);
        lyPraise.startAnimation(tvPraiseAnimation);
        TranslateAnimation tvTmpPraiseAnimation = new TranslateAnimation(0, 0,
                -praisetmpSendHeight, 0);
        tvTmpPraiseAnimation.setDuration(200);
        tvTmpPraiseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The normal layout is hidden only once the countdown layout has finished sliding
                // in.
                lyPraise.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        lyTmpPraise.startAnimation(tvTmpPraiseAnimation);
    }

    /**
     * 结束后 进度最后一位，文字从1开始动画效果
     */
    private void animationPraiseEnd() {
        int praiseSendHeight = getContext().getResources().getDimensionPixelSize(R.dimen.gl_praise_send_height_tv);
        int praisetmpSendHeight = getContext().getResources().getDimensionPixelSize(R.dimen.gl_praise_tmp_send_height_tv);
        lyPraise.setVisibility(View.VISIBLE);
        // The reverse of the start animation: the countdown layout slides down and out while the
        // normal layout slides in from above.
        TranslateAnimation tvTmpPraiseAnimation = new TranslateAnimation(0, 0, 0, praisetmpSendHeight);
        tvTmpPraiseAnimation.setDuration(200);
        lyTmpPraise.startAnimation(tvTmpPraiseAnimation);
        TranslateAnimation tvPraiseAnimation = new TranslateAnimation(0, 0,
                -praiseSendHeight, 0);
        tvPraiseAnimation.setDuration(200);
        tvPraiseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The countdown layout is hidden only after the normal layout is fully back in
                // place.
                lyTmpPraise.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        lyPraise.startAnimation(tvPraiseAnimation);
    }
}
