package com.gensee.glivesdk.holder.vdbar;

import android.view.View;

import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;

/**
 * Video bar: a tap on the video area shows the float bar (rightBar), a second tap hides it, and
 * it hides itself after 5 s. Each show and hide is reported through onShowFloatTitle, so the
 * title bar can follow.
 */
public abstract class VDBarHolder extends BaseHolder {
    private static final long FLOAT_SHOW_TIME = 5000L;
    protected View rightBar;
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismisssFloatBtns();
        }
    };

    public VDBarHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initComp(Object value) {
        rightBar = findViewById(R.id.rightBar);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(dismissRunnable);
                if (rightBar.getVisibility() == View.VISIBLE) {
                    dismisssFloatBtns();
                } else {
                    showFloat();
                    postDelayed(dismissRunnable, FLOAT_SHOW_TIME);
                }
            }
        });
    }

    /**
     * @param visibility View.VISIBLE or View.GONE, following the float bar
     */
    protected void onShowFloatTitle(int visibility) {

    }

    protected void showFloat() {
        rightBar.setVisibility(View.VISIBLE);
        onShowFloatTitle(View.VISIBLE);
    }

    public void dismisssFloatBtns() {
        if (rightBar.getVisibility() != View.GONE) {
            rightBar.setVisibility(View.GONE);
            onShowFloatTitle(View.GONE);
        }
    }
}
