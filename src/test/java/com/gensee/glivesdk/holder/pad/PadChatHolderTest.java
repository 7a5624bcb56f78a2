/*
 * Drives the pad chat panel in Robolectric through the room helpers: join() logs in as Ann with
 * Bob (id 2) as an attendee and feeds his public messages, the tests act through views, and rows()
 * reads a list back as "name:content" strings. The tests cover public and private chat and the
 * forbid toast, paging by fling with the new-message badge, the "only me" list with a withdrawn
 * message, and copying plain text by long press. Each action that posts work is followed by
 * settle() before anything is read, so assertions see the updated lists.
 */
package com.gensee.glivesdk.holder.pad;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.glivesdk.RoomTest;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PadChatHolderTest extends RoomTest {
    private Activity a;

    @Before
    public void touchScreen() {
        // Runs before every test, so each one starts with the instrumentation in touch mode.
        getInstrumentation().setInTouchMode(true);
    }

    private void join(int n) throws Exception {
        // Bob's messages are numbered from zero, so join(50) sends m0 to m49 and the newest
        // visible row is "Bob:m49".
        a = start("Ann", false);
        room().userJoin(new UserInfo(2, "Bob", UserInfo.ROLE_ATTENDEE));
        for (int i = 0; i < n; i++) room().receivePublicChat(2, "m" + i);
        settle();
    }

    /** Lets the worker pool, then the main looper, finish. */
    private void settle() throws Exception {
        // Three rounds give work queued during one round, on the pool or the looper, a later turn
        // as well.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            ThreadPool.getInstance().execute(done::countDown);
            // Fails the test if the marker task does not run within five seconds, instead of
            // hanging.
            assertTrue(done.await(5, TimeUnit.SECONDS));
            idle(2000);
        }
    }

    private ListView lv(int id) {
        return a.findViewById(id);
    }

    /**
     * Reads only the laid-out children, not every adapter item, and skips rows without a name
     * view, so the result holds only the chat lines on screen.
     */
    private List<String> rows(int id) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lv(id).getChildCount(); i++) {
            View row = lv(id).getChildAt(i);
            TextView name = row.findViewById(R.id.chat_name_tv);
            if (null != name) r.add(name.getText() + ":" + ((TextView) row.findViewById(R.id.content_tv)).getText());
        }
        return r;
    }

    private String last() {
        List<String> r = rows(R.id.chat_lv);
        // Throws if no chat row is on screen.
        return r.get(r.size() - 1);
    }

    private String badge() {
        View b = a.findViewById(R.id.new_msg_ly);
        // A hidden badge reads as "", which the tests use to assert that the count was cleared.
        return b.getVisibility() == View.VISIBLE ? ((TextView) a.findViewById(R.id.new_msg_tv)).getText().toString() : "";
    }

    private void say(String text) throws Exception {
        ((TextView) a.findViewById(R.id.chat_input_et)).setText(text);
        a.findViewById(R.id.chat_send_tv).performClick();
        settle();
    }

    /**
     * As these tests use it, a negative velocity scrolls towards older messages and a positive one
     * back to the newest.
     */
    private void fling(int velocity) throws Exception {
        lv(R.id.chat_lv).fling(velocity);
        settle();
    }

    @Test
    public void chatFromTheStart() throws Exception {
        join(0);
        room().receivePublicChat(2, "hello");
        say("hi");
        assertEquals(Arrays.asList("Bob:hello", "me:hi"), rows(R.id.chat_lv));
        // The row clicked at position 1 is expected to open a private-chat dialog addressed to
        // Bob.
        lv(R.id.chat_lv).performItemClick(lv(R.id.chat_lv).getChildAt(1), 1, 1);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Private chat with Bob", ((TextView) d.findViewById(R.id.private_title_tv)).getText().toString());
        ((TextView) d.findViewById(R.id.private_input_et)).setText("psst");
        d.findViewById(R.id.private_send_btn).performClick();
        settle();
        assertFalse(d.isShowing());
        // Private lines show the sender and the receiver joined by an arrow.
        assertEquals("me → Bob:psst", last());
        room().setChatMode(0);
        say("no");
        assertEquals(a.getString(R.string.gl_chat_forbid_tip), ShadowToast.getTextOfLatestToast());
        // With chat mode 0 the send gives the forbid toast and adds no row, so the private line is
        // still last.
        assertEquals("me → Bob:psst", last());
    }

    private void missed(String text) throws Exception {
        // Scrolling far up first keeps the next message off screen, so it raises the badge instead
        // of showing.
        fling(-100000);
        room().receivePublicChat(2, text);
        settle();
        // Each call expects a count of exactly 1, so the caller must clear the count between
        // calls.
        assertEquals("1 new messages", badge());
    }

    @Test
    public void pagesAndNewMessages() throws Exception {
        join(50);
        assertEquals("Bob:m49", last());
        fling(-100000);
        // One fling is expected to load an older page, bringing m10 into view.
        assertTrue(rows(R.id.chat_lv).contains("Bob:m10"));
        missed("late");
        assertEquals("Bob:m0", rows(R.id.chat_lv).get(0));
        // Flinging back to the bottom shows the missed line and clears the badge.
        fling(100000);
        assertEquals("Bob:late", last());
        assertEquals("", badge());
        missed("n1");
        assertFalse(rows(R.id.chat_lv).contains("Bob:n1"));
        // Tapping the badge jumps to the newest message.
        a.findViewById(R.id.new_msg_ly).performClick();
        settle();
        assertEquals("Bob:n1", last());
        assertEquals("", badge());
        missed("n2");
        // Sending an own message also jumps to the bottom and clears the badge.
        say("mine");
        assertEquals("me:mine", last());
        assertEquals("", badge());
    }

    @Test
    public void onlyMe() throws Exception {
        join(1);
        a.findViewById(R.id.chat_only_me_tv).performClick();
        settle();
        assertEquals(a.getString(R.string.gl_chat_only_me), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.public_chat_my_ly).getVisibility());
        say("a1");
        room().receivePublicChat(2, "b1");
        settle();
        // The own list shows only Ann's lines, while the main list keeps every line in arrival
        // order.
        assertEquals(Arrays.asList("me:a1"), rows(R.id.chat_self_lv));
        assertEquals(Arrays.asList("Bob:m0", "me:a1", "Bob:b1"), rows(R.id.chat_lv));
        // Position 2 holds "me:a1", the row the next assertion finds gone, so the withdrawn
        // message leaves both lists.
        room().cancelChat(((AbsChatMessage) lv(R.id.chat_lv).getItemAtPosition(2)).getId());
        settle();
        assertEquals(Arrays.asList("Bob:m0", "Bob:b1"), rows(R.id.chat_lv));
        assertTrue(rows(R.id.chat_self_lv).isEmpty());
        a.findViewById(R.id.chat_only_me_tv).performClick();
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.public_chat_my_ly).getVisibility());
        // Opening the own list again shows only a2, because a1 was withdrawn.
        a.findViewById(R.id.chat_only_me_tv).performClick();
        say("a2");
        assertEquals(Arrays.asList("me:a2"), rows(R.id.chat_self_lv));
    }

    @Test
    public void longPressCopiesPlainText() throws Exception {
        join(0);
        room().receivePublicChat(2, "<b>bold</b> text");
        room().receivePublicChat(2, "&lt;span&gt;hi&lt;/span&gt;");
        settle();
        // Escaped markup is expected to copy as its inner text, not as literal tags.
        assertEquals("hi", copy(2));
        assertEquals("bold text", copy(1));
    }

    private String copy(int position) {
        View row = lv(R.id.chat_lv).getChildAt(position);
        // The touch lands at x 50, halfway down the row.
        float y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        lv(R.id.chat_lv).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Holding for 1000 ms before the up event outlasts the platform's long-press timeout.
        idle(1000);
        lv(R.id.chat_lv).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, y, 0));
        // Clicking the popup's content view triggers the copy, and the clipboard's first item is
        // read back.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().performClick();
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
