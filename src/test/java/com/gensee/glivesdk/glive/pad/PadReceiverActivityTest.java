/*
 * Checks that PadReceiverActivity joins the room under the name and host flag carried by its start
 * intent, and that the more button shows the more page; a second start as host is expected to make
 * the room report host.
 */
package com.gensee.glivesdk.glive.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gensee.glivesdk.RoomTest;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;

import org.junit.Test;

public class PadReceiverActivityTest extends RoomTest {
    @Test
    public void joinsWithItsIntentAndOpensMore() {
        PadReceiverActivity a = start("Ann", false);
        assertEquals("Ann", RTLive.getIns().getSelf().getName());
        assertFalse(RTLive.getIns().isHost());
        a.findViewById(R.id.more_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.more_page_root).getVisibility());
        start("Hal", true);
        assertTrue(RTLive.getIns().isHost());
    }
}
