/*
 * Plays a Lottie medal animation with the receiver's name for each OnMedalNotify event taken from
 * RxBus, one event at a time. initComp loads the animation and subscribes on the main thread.
 * onMedalNotify starts playback when idle or queues the event, and the end callback of each run
 * drains the queue. isAnimStart is the shared busy flag: it goes true when a run starts and false
 * only when a run ends with an empty queue, and at that point the view is hidden.
 */
package com.gensee.glivesdk.holder.medalpraise.medal;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxDisposableManager;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.glivesdk.util.GenseeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 勋章动画效果
 */
public class MedalEffectHolder extends BaseHolder {

    private LottieAnimationView lottieAnimView;
    /**
     * True from the start of one animation until an end finds the queue empty; while it is true,
     * new events are queued instead of played.
     */
    private AtomicBoolean isAnimStart = new AtomicBoolean(false);
    private ConcurrentLinkedQueue<RxEvent.OnMedalNotify> giftList = new ConcurrentLinkedQueue<>();
    private TextView tvMedalName;

    public MedalEffectHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        lottieAnimView = findViewById(R.id.lottieMedalAnimView);
        lottieAnimView.useHardwareAcceleration(true);
        lottieAnimView.setAnimation("medal.json");

        tvMedalName = findViewById(R.id.medal_effect_name_tv);

        // Events are observed on the main thread, so the check and set of isAnimStart in
        // onMedalNotify and the view updates in playAnim run there; the disposable is handed to
        // RxDisposableManager.
        Disposable disposable = RxBus.getInstance().toObserverable(RxEvent.OnMedalNotify.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    onMedalNotify(event);
                });
        RxDisposableManager.getIns().addDisposable(disposable);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 勋章notify
     *
     * @param medalNotify medalNotify
     */
    private void onMedalNotify(RxEvent.OnMedalNotify medalNotify) {
        if (null == medalNotify) {
            return;
        }
        if (!isAnimStart.get()) {
            isAnimStart.set(true);
            playAnim(medalNotify);
        } else {
            giftList.offer(medalNotify);
        }
    }

    /**
     * 播放勋章动画
     *
     * @param medalNotify medalNotify
     */
    private void playAnim(RxEvent.OnMedalNotify medalNotify) {
        tvMedalName.setText(GenseeUtils.filterMedalPraiseNickName(medalNotify.getName()) + "" + getString(R.string.gl_medal_receiver_msg));
        show(true);

        // A new listener is added on every play, so the end callback first removes all listeners;
        // otherwise later plays would also fire the earlier callbacks.
        lottieAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieAnimView.removeAllAnimatorListeners();
                // For example, three events arrive quickly: the first plays and two are queued;
                // each end polls one, and the third end finds the queue empty and hides the view.
                if (giftList.size() > 0) {
                    playAnim(giftList.poll());
                } else {
                    isAnimStart.set(false);
                    show(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        lottieAnimView.playAnimation();
    }
}
