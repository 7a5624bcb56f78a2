/*
 * Variant badge that follows the rostrum. On each RxBus OnRostrumEvent it shows the rostrum user's
 * name with an empty count, or blanks both when nobody is on the rostrum. Its show override only
 * toggles rootView between VISIBLE and GONE and skips the parent's rules. Visibility is therefore
 * decided in processGoneStatus, which also hides the tip and count when neither praise nor medals
 * apply.
 */
package com.gensee.glivesdk.holder.medalpraise;

import android.view.View;

import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxDisposableManager;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PadMedalPraiseCountHolder extends MedalPraiseCountHolder {

    public PadMedalPraiseCountHolder(View rootView, Object object) {
        super(rootView, object);
    }

    @Override
    protected void initComp(Object object) {
        super.initComp(object);

        Disposable disposable = RxBus.getInstance().toObserverable(RxEvent.OnRostrumEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onRostrumEvent -> {
                    processRostrumEvent();
                });
        RxDisposableManager.getIns().addDisposable(disposable);
    }

    @Override
    protected void processGoneStatus(boolean show) {
        if (null != onRtMedalPraiseCountListener) {
            long rostrumId = onRtMedalPraiseCountListener.onRTGetRostrumId();
            // Whenever a listener exists the argument is replaced, so the parent's
            // OnGoneMedalCountEvent hide has no effect while rostrumId > 0.
            show = rostrumId > 0;
            boolean teacherOrAssistantOnRostrum = onRtMedalPraiseCountListener.onRTGetTeacherOrAssistantOnRostumOnEnable();
            // Same condition as the parent's show rule, minus the request, animation, full-screen
            // and LOD checks.
            boolean praiseMedalVisible = (
                    (teacherOrAssistantOnRostrum && onRtMedalPraiseCountListener.onRtGetPraiseSiteEnable())
                            || rostrumId > 0
                            && !teacherOrAssistantOnRostrum
                            && onRtMedalPraiseCountListener.onRtGetMedalEnable()
            );
            tvTip.setVisibility(praiseMedalVisible ? View.VISIBLE : View.GONE);
            tvCount.setVisibility(praiseMedalVisible ? View.VISIBLE : View.GONE);
        }
        show(show);
    }

    private void  processRostrumEvent() {
        if (null != onRtMedalPraiseCountListener) {
            long rostrumId = onRtMedalPraiseCountListener.onRTGetRostrumId();
            processGoneStatus(rostrumId > 0);
            if (rostrumId > 0) {
                UserInfo rostrumUser = UserManager.getIns().getUserByUserId(rostrumId);
                // If no user matches the id, the name and count keep their previous text.
                if (null != rostrumUser) {
                    tvName.setText(rostrumUser.getName());
                    tvCount.setText("");
                }
            } else {
                tvName.setText("");
                tvCount.setText("");
            }
        }
    }
    @Override
    public void show(boolean show) {
        if (show) {
            // Visibility is written only when it actually changes.
            if (View.VISIBLE != rootView.getVisibility()) {
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            if (View.GONE != rootView.getVisibility()) {
                rootView.setVisibility(View.GONE);
            }
        }
    }
}
