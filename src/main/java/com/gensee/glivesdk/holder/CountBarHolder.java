/*
 * A self-reposting one-second tick on the main looper increments a seconds counter and writes it
 * to count_tv through showTime. showCountRel starts or stops that tick as the bar is shown or
 * hidden, and release also resets the counter. The counting flag records whether a tick is
 * pending.
 */
package com.gensee.glivesdk.holder;

import android.view.View;
import android.widget.TextView;

import com.gensee.glivesdk.glivesdk.R;

import java.util.Locale;

/**
 * Play-time bar inside a video bar: while shown it counts the seconds played, "hh:mm:ss".
 * Hiding pauses the count; release stops it and starts the next count from zero.
 */
public class CountBarHolder extends BaseHolder {
    private View countRel;
    private TextView tvCount;
    private int seconds;
    private boolean counting;
    /**
     * The tick posts itself again each second, so only one chain runs while counting;
     * removeCallbacks(tick) ends it because the same Runnable instance is always used.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            postDelayed(this, 1000L);
        }
    };

    public CountBarHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        countRel = findViewById(R.id.count_rel);
        tvCount = findViewById(R.id.count_tv);
        countRel.setVisibility(View.GONE);
        showTime();
    }

    public void showCountRel(boolean visibility) {
        countRel.setVisibility(visibility ? View.VISIBLE : View.GONE);
        // The counting flag keeps repeated show calls from starting a second chain, which would
        // double the counting rate.
        if (visibility && !counting) {
            counting = true;
            postDelayed(tick, 1000L);
        } else if (!visibility && counting) {
            counting = false;
            removeCallbacks(tick);
        }
    }

    public void release() {
        counting = false;
        removeCallbacks(tick);
        seconds = 0;
        showTime();
        countRel.setVisibility(View.GONE);
    }

    private void showTime() {
        // Example: 3725 seconds gives 3725/3600 = 1, 3725/60 = 62 % 60 = 2 and 3725 % 60 = 5, so
        // "01:02:05". Hours do not wrap, so 100 hours prints as "100:00:00". Locale.US keeps the
        // digits ASCII.
        tvCount.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onClick(View v) {

    }
}
