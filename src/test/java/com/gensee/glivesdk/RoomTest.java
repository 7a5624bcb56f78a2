package com.gensee.glivesdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glive.pad.PadReceiverActivity;
import com.gensee.room.RtSdk;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * Base of the tests: starts PadReceiverActivity as Android does, and plays the room's other side.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w1280dp-h800dp-land")
public abstract class RoomTest {
    private ActivityController<PadReceiverActivity> controller;

    protected PadReceiverActivity start(String name, boolean host) {
        end();
        Intent intent = new Intent().putExtra("name", name).putExtra("host", host);
        controller = Robolectric.buildActivity(PadReceiverActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Ends the running activity, and with it the holders' bus subscriptions. */
    @After
    public void end() {
        if (null != controller) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    protected RtSdk room() {
        return RTLive.getIns().getRtSdk();
    }

    /** Runs the main looper's due work, and what falls due within ms. */
    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void idle() {
        idle(0);
    }
}
