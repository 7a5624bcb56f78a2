package com.gensee.glivesdk.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for panels (in from / out to the right) and bars (up from / down to the bottom).
 */
public class AnimationUtils {
    private static final long DURATION = 300L;

    /**
     * Slides the view in from the right edge to its place.
     */
    public static void enterRight2LeftWithAll(View view) {
        view.startAnimation(slide(1f, 0f, 0f, 0f));
    }

    /**
     * Slides the view from its place out to the right edge.
     */
    public static void enterLeft2Right(View view) {
        view.startAnimation(slide(0f, 1f, 0f, 0f));
    }

    /**
     * Slides the view up from below its place.
     */
    public static void fromBottomToUp(View view) {
        view.startAnimation(slide(0f, 0f, 1f, 0f));
    }

    /**
     * Slides the view down out of its place and makes it GONE at the end.
     */
    public static void fromUpToBottom(final View view) {
        Animation animation = slide(0f, 0f, 0f, 1f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
