/*
 * Plays a praise animation with an "xN" label each time an OnPraiseTotalEvent arrives on the
 * RxBus. Events are observed on the main thread. If no animation is running, the event plays at
 * once. If one is running, the event waits in a queue. When an animation ends, the next queued
 * event plays, so bursts are shown one after another rather than dropped. When the queue is empty,
 * the running flag is cleared and the view is hidden again.
 */
package com.gensee.glivesdk.holder.medalpraise.praise;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxDisposableManager;
import com.gensee.glivesdk.rx.RxEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 赞动效holder
 */
public class PraiseEffectHolder extends BaseHolder {

    private LottieAnimationView lottieAnimView;
    private TextView tvMedalName;
    /**
     * True from the moment an animation starts until the queue drains after the last one ends; it
     * decides whether a new event plays or is queued.
     */
    private AtomicBoolean isAnimStart = new AtomicBoolean(false);

    /**
     * Events that arrived while an animation was playing, kept in arrival order.
     */
    private ConcurrentLinkedQueue<RxEvent.OnPraiseTotalEvent> giftList = new ConcurrentLinkedQueue<>();

    public PraiseEffectHolder(View rootView, Object object) {
        super(rootView, object);
    }

    @Override
    protected void initData(Object object) {

    }

    @Override
    protected void initComp(Object object) {
        lottieAnimView = findViewById(R.id.praiseMedalAnimView);
        lottieAnimView.useHardwareAcceleration(true);
        lottieAnimView.setAnimation("praise.json");
        tvMedalName = findViewById(R.id.praise_effect_name_tv);

        // The subscription is registered with RxDisposableManager so it can be disposed along with
        // the holder's other subscriptions.
        Disposable disposable = RxBus.getInstance().toObserverable(RxEvent.OnPraiseTotalEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
                    onPraiseNotify(event);
                });
        RxDisposableManager.getIns().addDisposable(disposable);
    }

    @Override
    public void onClick(View v) {

    }

    private void onPraiseNotify(RxEvent.OnPraiseTotalEvent praiseTotal) {
        if (null == praiseTotal) {
            return;
        }

        // For example, if events with totals 2 and 5 arrive during one animation, both are queued
        // and then play as "x2" and then "x5".
        if (!isAnimStart.get()) {
            isAnimStart.set(true);
            playAnim(praiseTotal);
        } else {
            giftList.offer(praiseTotal);
        }
    }


    private void playAnim(RxEvent.OnPraiseTotalEvent praiseTotal) {
        // A total of 3 is shown as "x3".
        tvMedalName.setText("x" + praiseTotal.getnTotal() + "");
        show(true);
        lottieAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // All listeners are removed before the next play, because each playAnim call adds
                // a new one; otherwise listeners would pile up and one end would start several
                // plays.
                lottieAnimView.removeAllAnimatorListeners();
                // Chaining through onAnimationEnd keeps exactly one animation running at a time
                // while the queue has entries.
                if (giftList.size() > 0) {
                    playAnim(giftList.poll());
                } else {
                    isAnimStart.set(false);
                    show(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        lottieAnimView.playAnimation();
    }

}
