/*
 * Shows a badge with a nickname and a count for a praise or a medal; the tip image's selected
 * state tells the two apart. showPraiseMsg and showMedalMsg post their text updates and call
 * show(true). The show override then decides real visibility from the listener's rostrum state,
 * the praise and medal switches, the animation flag, doc full-screen mode and RTLive's
 * isLodPlaying. An RxBus OnGoneMedalCountEvent, observed on the main thread, calls
 * processGoneStatus(false), which subclasses can override to change how hiding works.
 */
package com.gensee.glivesdk.holder.medalpraise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.holder.OnGeUIModeListener;
import com.gensee.glivesdk.holder.medalpraise.medal.MedalCount;
import com.gensee.glivesdk.holder.medalpraise.praise.OnRtMedalPraiseCountListener;
import com.gensee.glivesdk.holder.medalpraise.praise.PraiseCount;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxDisposableManager;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.glivesdk.util.GenseeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MedalPraiseCountHolder extends BaseHolder {
    protected TextView tvName;
    protected TextView tvCount;
    protected ImageView tvTip;
    /**
     * Defaults to false, and while a listener is set, show can never reveal the badge until
     * setAnimationVisible(true) is called.
     */
    private boolean bAnimationVisible;             // 是否允许显示动画
    protected OnRtMedalPraiseCountListener onRtMedalPraiseCountListener;
    private OnGeUIModeListener onGeUIModeListener;
    public void setOnGeUIModeListener(OnGeUIModeListener onGeUIModeListener) {
        this.onGeUIModeListener = onGeUIModeListener;
    }

    public void setOnRtMedalPraiseCountListener(OnRtMedalPraiseCountListener onRtMedalPraiseCountListener) {
        this.onRtMedalPraiseCountListener = onRtMedalPraiseCountListener;
    }

    public void setAnimationVisible(boolean bOpen) {
        bAnimationVisible = bOpen;
    }

    public MedalPraiseCountHolder(View rootView, Object object) {
        super(rootView, object);
    }

    @Override
    protected void initData(Object object) {

    }

    @Override
    protected void initComp(Object object) {
        tvName = findViewById(R.id.medal_praise_name_tv);
        tvCount = findViewById(R.id.medal_praise_count_tv);
        tvTip = findViewById(R.id.medal_praise_tip_tv);

        // The subscription goes to RxDisposableManager instead of a field here, so it is disposed
        // along with the others.
        Disposable disposable = RxBus.getInstance().toObserverable(RxEvent.OnGoneMedalCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onGoneMedalCountEvent -> {
                    processGoneStatus(false);
                });
        RxDisposableManager.getIns().addDisposable(disposable);
    }

    protected void processGoneStatus(boolean show) {
        show(show);
    }

    public void showPraiseMsg(final PraiseCount praiseCount) {
        post(()-> {
            show(true);
            int count = praiseCount
                    .getCount();
            // A count of -1 is displayed as 0; for example getCount() -1 shows "0" and 5 shows
            // "5".
            tvCount.setText((count == -1 ? 0 : count) + "");
            tvTip.setSelected(false);
            tvName.setText(GenseeUtils.filterMedalPraiseNickName(praiseCount.getName()));
        });
    }

    public void showMedalMsg(final MedalCount medalCount) {
        post(() -> {
            show(true);
            int count = medalCount.getCount();
            tvCount.setText((count == -1 ? 0 : count) + "");
            // Selected tip marks a medal; showPraiseMsg leaves it unselected.
            tvTip.setSelected(true);
            tvName.setText(GenseeUtils.filterMedalPraiseNickName(medalCount.getName()));
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void show(boolean show) {
        if (null != onRtMedalPraiseCountListener) {
            boolean needFullIcon = false;
            if (null != onGeUIModeListener) {
                needFullIcon = onGeUIModeListener.isDocFullScreen();
            }
            long rostrumId = onRtMedalPraiseCountListener.onRTGetRostrumId();
            boolean teacherOrAssistantOnRostrum = onRtMedalPraiseCountListener.onRTGetTeacherOrAssistantOnRostumOnEnable();
            // With a listener set, the badge shows only outside doc full screen and in one of two
            // cases. Either a teacher or assistant is on the rostrum and praise is enabled, or
            // someone else is (rostrumId > 0) and medals are enabled. Both cases also need the
            // incoming request and bAnimationVisible. Example: rostrumId 42, no teacher on the
            // rostrum, medals enabled, animation on, request true gives true.
            show = !needFullIcon &&((teacherOrAssistantOnRostrum && show && bAnimationVisible &&
                    onRtMedalPraiseCountListener.onRtGetPraiseSiteEnable())
                    || rostrumId > 0
                    && !teacherOrAssistantOnRostrum
                    && show && bAnimationVisible &&
                    onRtMedalPraiseCountListener.onRtGetMedalEnable());
        }
        // This runs outside the listener check, so a playing LOD hides the badge even when no
        // listener is set.
        show = show && !RTLive.getIns().isLodPlaying();
        super.show(show);
    }

    /**
     * Applies the same rostrum and switch rules as show, without the request, animation or LOD
     * checks, and tests isFullScreen rather than isDocFullScreen. Returns rootView as the
     * animation target, or null. Both listeners must already be set, since neither is null-checked
     * here.
     */
    public View getAnimationView() {
        long rostrumId = onRtMedalPraiseCountListener.onRTGetRostrumId();
        boolean teacherOrAssistantOnRostrumOnEnable = onRtMedalPraiseCountListener.onRTGetTeacherOrAssistantOnRostumOnEnable();
        boolean fullScreen = onGeUIModeListener.isFullScreen();
        if (fullScreen) {
            return null;
        }
        return (teacherOrAssistantOnRostrumOnEnable && onRtMedalPraiseCountListener.onRtGetPraiseSiteEnable())
                || rostrumId > 0 &&
                   !teacherOrAssistantOnRostrumOnEnable &&
                   onRtMedalPraiseCountListener.onRtGetMedalEnable()
                ? rootView : null;
    }
}
