/*
 * Checks the lod controls a host sees in PadReceiverActivity. The stub's setLodPlaying shows or
 * hides the publish bar, and the stop button asks for confirmation. A floating bar toggles a
 * right-hand panel, while a counter shows the elapsed playing time.
 */
package com.gensee.glivesdk.holder.lod;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.gensee.glivesdk.RoomTest;
import com.gensee.glivesdk.glive.pad.PadReceiverActivity;
import com.gensee.glivesdk.glivesdk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LodTest extends RoomTest {
    private PadReceiverActivity a;

    private int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Taps the stop button and returns the newest dialog, which is the confirmation that the tap
     * opens.
     */
    private Dialog stop() {
        a.findViewById(R.id.tvStopLod).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void stopLodAfterConfirm() {
        a = start("Ann", true);
        assertEquals(GONE, vis(R.id.publish_lod_root));
        room().setLodPlaying(true);
        idle();
        assertEquals(VISIBLE, vis(R.id.publish_lod_root));
        Dialog d = stop();
        // The positive button cancels, so playback keeps running and the bar stays; only the
        // negative button stops playback and hides the bar.
        d.findViewById(R.id.positiveButton).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue(room().isLodPlaying());
        assertEquals(VISIBLE, vis(R.id.publish_lod_root));
        d = stop();
        d.findViewById(R.id.negativeButton).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(room().isLodPlaying());
        assertEquals(GONE, vis(R.id.publish_lod_root));
    }

    @Test
    public void floatBarAndCount() throws Exception {
        a = start("Ann", true);
        // The bar holder is a private field, read by reflection so that its listener can record
        // each visibility it reports.
        Field f = a.getClass().getDeclaredField("lodVdBarHolder");
        f.setAccessible(true);
        List<Integer> told = new ArrayList<>();
        ((PublishLodVdBarHolder) f.get(a)).setOnPublishLodVDBarListener(told::add);
        room().setLodPlaying(true);
        idle();
        View root = a.findViewById(R.id.publish_lod_vdbar_root);
        View bar = root.findViewById(R.id.rightBar);
        TextView count = a.findViewById(R.id.count_tv);
        // before layout: no slide
        root.performClick();
        assertEquals(VISIBLE, bar.getVisibility());
        assertEquals(VISIBLE, vis(R.id.count_rel));
        root.performClick();
        assertEquals(GONE, bar.getVisibility());
        assertEquals(Arrays.asList(VISIBLE, GONE), told);
        // after layout: slides out, then GONE; hides itself after 5 s
        root.performClick();
        // Waiting gives the view a layout pass so the bar has a height; after that, hiding
        // animates for up to a second before the bar becomes GONE.
        idle(1000);
        assertTrue(bar.getHeight() > 0);
        root.performClick();
        assertEquals(VISIBLE, bar.getVisibility());
        idle(1000);
        assertEquals(GONE, bar.getVisibility());
        // Once shown again, the bar hides itself within the 5.5 s wait, which adds the last
        // VISIBLE, GONE pair to told.
        root.performClick();
        idle(5500);
        assertEquals(GONE, bar.getVisibility());
        assertEquals(Arrays.asList(VISIBLE, GONE, VISIBLE, GONE, VISIBLE, GONE), told);
        // The three waits add up to 1 + 1 + 5.5 = 7.5 s of looper time, which shows as 7 whole
        // seconds.
        assertEquals("00:00:07", count.getText().toString());
        // Stopping playback hides the counter and resets it to zero.
        room().setLodPlaying(false);
        idle(2000);
        assertEquals(GONE, vis(R.id.count_rel));
        assertEquals("00:00:00", count.getText().toString());
    }
}
