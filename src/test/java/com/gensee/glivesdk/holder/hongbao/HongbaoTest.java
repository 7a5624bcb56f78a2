/*
 * Drives red-packet handling in PadReceiverActivity from an attendee's side. The inherited room
 * stub pushes packet arrivals, grabs by other users and closures, and the tests read the coming
 * dialog, toasts, the records item in the more panel and the received-list page. join must run
 * first, because the helpers use the activity it stores in a, and every packet names user 7, Bob,
 * as sender.
 */
package com.gensee.glivesdk.holder.hongbao;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.glivesdk.RoomTest;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glive.pad.PadReceiverActivity;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.routine.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

public class HongbaoTest extends RoomTest {
    private PadReceiverActivity a;

    private void join() {
        a = start("Ann", false);
        room().userJoin(new UserInfo(7, "Bob", UserInfo.ROLE_HOST));
    }

    /**
     * Only the id, type, money and to id vary between packets; tests use type 3 with a to id for
     * packets aimed at one user.
     */
    private void come(String id, int type, int money, long to) {
        room().hongbaoComing(new HongbaoInfo(id, type, money, 2, 7, "Bob", to, "hi"));
    }

    /**
     * Opens the more panel on every call and returns the fourth child of the room-settings grid,
     * so it relies on the records item sitting at index 3.
     */
    private View records() {
        a.findViewById(R.id.more_btn).performClick();
        idle();
        return ((GridView) a.findViewById(R.id.moreRoomSetGv)).getChildAt(3);
    }

    private boolean isNew() {
        ImageView iv = records().findViewById(R.id.moreItemIv);
        return shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.ic_more_hb_record_new;
    }

    private void open() {
        records().performClick();
        idle();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Returns null both when no dialog was ever shown and when the latest one has closed, so
     * assertNull(dialog()) means nothing is on screen.
     */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return null != d && d.isShowing() ? d : null;
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void grabFromTheComingDialog() {
        join();
        room().userJoin(new UserInfo(9, "Sam", UserInfo.ROLE_ATTENDEE));
        // The user's grab and Sam's later grab of h1 are each expected to report 5 out of the 10.
        come("h1", 1, 10, 0);
        Dialog d = dialog();
        assertEquals("Bob sent a red packet", text(d.getWindow().getDecorView(), R.id.title));
        assertEquals("hi", text(d.getWindow().getDecorView(), R.id.message));
        // Here the negative button is the grab action: it closes the coming dialog and opens the
        // grabbed-so-far dialog.
        d.findViewById(R.id.negativeButton).performClick();
        assertFalse(d.isShowing());
        assertEquals("You grabbed 5", toast());
        assertEquals("Grabbed so far", text(dialog().getWindow().getDecorView(), R.id.title));
        assertEquals("Ann grabbed 5", text(dialog().getWindow().getDecorView(), R.id.message));
        room().hongbaoGrabBy(9, "h1");
        assertEquals("Sam grabbed 5", toast());
    }

    @Test
    public void grabRefusals() {
        join();
        room().userJoin(new UserInfo(9, "Sam", UserInfo.ROLE_ATTENDEE));
        come("h1", 1, 10, 0);
        // The positive button dismisses without grabbing, so h1 is still open for the direct grab
        // further down.
        dialog().findViewById(R.id.positiveButton).performClick();
        assertNull(dialog());
        come("h2", 1, 10, 0);
        come("d1", 3, 2, 9);
        // Bob and Sam take h2 before the user tries, which gives the all-gone refusal; d1 is aimed
        // at user 9, and x was never announced.
        room().hongbaoGrabBy(7, "h2");
        room().hongbaoGrabBy(9, "h2");
        RTLive.getIns().hongbaoGrab("h1");
        String[][] cases = {{"h1", "You have already grabbed this red packet"}, {"h2", "All shares of this red packet are gone"},
                {"d1", "This red packet is for someone else"}, {"x", "This red packet has expired"}};
        for (String[] c : cases) {
            RTLive.getIns().hongbaoGrab(c[0]);
            assertEquals(c[1], toast());
        }
    }

    @Test
    public void receivedList() throws Exception {
        join();
        // The summary expects a total of 6 over 2 packets; with 5 from h2, that leaves 1 from h1.
        come("h1", 0, 2, 0);
        come("h2", 1, 10, 0);
        room().hongbaoGrab("h1");
        room().hongbaoGrabBy(7, "h1");
        room().hongbaoGrab("h2");
        open();
        assertEquals(VISIBLE, shown(R.id.received_hb_root));
        assertEquals(VISIBLE, shown(R.id.rl_hb_content));
        View p = a.findViewById(R.id.rl_hb_content);
        assertEquals("Ann 6 2 1", text(p, R.id.my_name) + text(p, R.id.my_total_money) + " "
                + text(p, R.id.received_hongbao_num) + " " + text(p, R.id.best_num));
        ListView lv = a.findViewById(R.id.received_hb_list);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Bob5", text(row, R.id.received_hb_item_name) + text(row, R.id.received_hb_item_money));
        // The row time must parse as yyyy-MM-dd HH:mm:ss and fall within 5 s of the current clock.
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(row, R.id.received_hb_item_time)).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - t) < 5000);
        a.findViewById(R.id.rl_hb_blank_area).performClick();
        assertEquals(GONE, shown(R.id.received_hb_root));
    }

    @Test
    public void comingDirectAndClosed() {
        join();
        // A packet aimed at user 8 does not mark the records icon as new, but the open h1 does,
        // and opening the records clears the mark.
        come("d1", 3, 2, 8);
        assertFalse(isNew());
        come("h1", 0, 2, 0);
        assertTrue(isNew());
        open();
        assertFalse(isNew());
        come("d2", 3, 2, room().getSelf().getId());
        assertTrue(isNew());
        open();
        // Closing d2 after the records were opened is expected to set the mark again and leave a
        // dialog showing; only closing h1 after the next open clears it.
        dialog().dismiss();
        room().hongbaoClose("d2");
        assertTrue(isNew());
        assertNotNull(dialog());
        open();
        room().hongbaoClose("h1");
        assertFalse(isNew());
    }

    @Test
    public void emptyAfterLoading() {
        join();
        // Without idling first, the loading view is showing; once the looper runs, the empty view
        // replaces it and the content stays hidden.
        records().performClick();
        assertEquals(VISIBLE, shown(R.id.data_loading_ly));
        idle();
        assertEquals(GONE, shown(R.id.data_loading_ly));
        assertEquals(VISIBLE, shown(R.id.received_hb_empty_ll));
        assertEquals(GONE, shown(R.id.rl_hb_content));
    }
}
