/*
 * Exercises the praise and medal features of PadReceiverActivity for attendee Ann, with presenter
 * Tom (7) and attendees Bob (8) and Sam (9). The room stub sets the rostrum user and delivers
 * praises and medals. RxJava's computation scheduler is replaced by a TestScheduler, so countdowns
 * advance only when the test moves it, and io work runs on the calling thread. The checks cover
 * the praise button and its 60 s cooldown, the count shown for the rostrum user, the medal ranking
 * list and the effect banners; every test must call begin first.
 */
package com.gensee.glivesdk.holder.medalpraise;

import static com.gensee.room.RtSdk.MEDAL;
import static com.gensee.room.RtSdk.PRAISE;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.glivesdk.RoomTest;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glive.pad.PadReceiverActivity;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.medalpraise.medal.MedalHolder;
import com.gensee.glivesdk.holder.medalpraise.medal.MedalSendHolder;
import com.gensee.praise.PraiseInfo;
import com.gensee.routine.UserInfo;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

public class MedalPraiseTest extends RoomTest {
    /**
     * Installed as the computation scheduler through RxJavaPlugins; its time moves only when
     * advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();
    private PadReceiverActivity a;

    @After
    public void tearDown() {
        // The plugins and PRAISE_COUNT are static, so they are reset after each test; otherwise a
        // count of 1 or the test clock would carry into the next test.
        RxJavaPlugins.reset();
        MedalPraiseImpl.PRAISE_COUNT = 10;
    }

    private void begin() {
        // The handlers are installed before the activity starts, so any scheduler it picks up
        // while being created is already the test one.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        a = start("Ann", false);
        // A speed of 50 shortens the Lottie animations so that effect banners finish within the
        // polling in until.
        for (int id : new int[]{R.id.praiseMedalAnimView, R.id.lottieMedalAnimView}) ((LottieAnimationView) v(id)).setSpeed(50);
        room().userJoin(new UserInfo(7, "Tom", UserInfo.ROLE_PRESENTOR));
        room().userJoin(new UserInfo(8, "Bob", UserInfo.ROLE_ATTENDEE));
        room().userJoin(new UserInfo(9, "Sam", UserInfo.ROLE_ATTENDEE));
    }

    private void rostrum(long id) {
        room().setRostrum(id);
        idle();
    }

    private void give(String type, long from, long to) {
        room().userPraise(type, from, to);
        idle();
    }

    /**
     * Each step moves the Rx clock by one second and then runs one second of the main looper, so
     * both the timer ticks and the UI updates they post take place.
     */
    private void tick(int s) {
        for (int i = 0; i < s; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle(1000);
        }
    }

    // Lottie loads its composition on a worker thread
    private void until(BooleanSupplier c) throws InterruptedException {
        // Gives up after 10 s of wall time and then asserts, so a condition that never holds fails
        // instead of hanging.
        for (long end = System.currentTimeMillis() + 10000; !c.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            idle(20);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Records every text the view takes from this point on, which gives the order of effect
     * labels.
     */
    private List<String> record(int id) {
        List<String> texts = new ArrayList<>();
        ((TextView) v(id)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int i, int j, int k) {}
            public void onTextChanged(CharSequence s, int i, int j, int k) {}
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        return texts;
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private String text(int id) {
        return text(v(id));
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private boolean on(int id) {
        return v(id).isShown();
    }

    /**
     * Searches depth first for a VISIBLE TextView showing exactly s; a view that is not VISIBLE
     * ends the search in its subtree, so hidden rows do not count.
     */
    private boolean shows(View v, String s) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && s.equals(text(v))) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    private View row(int i, int id) {
        // getChildAt indexes the attached rows, not adapter positions, so after a scroll row(0,
        // ...) is the first visible row.
        return ((RecyclerView) v(R.id.medal_recycleview)).getChildAt(i).findViewById(id);
    }

    private Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so the field must be declared there
        // and cannot be inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void praiseSend() {
        begin();
        View send = v(R.id.praiseSendRl);
        // Sending stays disabled while nobody is on the rostrum; putting presenter 7 there enables
        // it with 10 praises left.
        assertFalse(send.isEnabled());
        rostrum(7);
        assertTrue(send.isEnabled());
        assertEquals("10", text(R.id.praise_count_tv));
        send.performClick();
        // Setting the same rostrum again does not re-enable the button during the cooldown, which
        // starts at 59, reads 1 after 59 ticks, and restores the button and count on the next
        // tick.
        rostrum(7);
        assertFalse(send.isEnabled());
        assertEquals("9", text(R.id.praise_count_tv));
        assertEquals("59", text(R.id.tmp_praise_tv));
        tick(59);
        assertEquals("1", text(R.id.tmp_praise_tv));
        assertFalse(send.isEnabled());
        tick(1);
        assertTrue(send.isEnabled() && on(R.id.praise_count_tv) && !on(R.id.tmp_praise_ly));
    }

    @Test
    public void praiseNotices() throws Exception {
        begin();
        rostrum(7);
        List<String> effects = record(R.id.praise_effect_name_tv);
        v(R.id.praiseSendRl).performClick();
        give(PRAISE, 8, 7);
        give(PRAISE, 9, 8);
        View chat = v(R.id.chat_lv);
        assertFalse(shows(chat, "me praised Tom"));
        // The user's own chat line appears only after the test clock advances. A further praise
        // from Bob to Tom arrives between the two advances, and the effect label then reads x3
        // followed by x1.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        room().userPraise(PRAISE, 8, 7);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        until(() -> !on(R.id.praise_effect_rl) && effects.size() == 2);
        assertEquals(Arrays.asList("x3", "x1"), effects);
        assertTrue(shows(chat, "me praised Tom") && shows(chat, "Bob praised Tom") && shows(chat, "Sam praised Bob"));
    }

    @Test
    public void rostrumCount() {
        begin();
        // For presenter Tom the count shows praises received and the tip is not selected; for
        // attendee Sam it shows medals and the tip is selected. Each user keeps a separate count,
        // so Tom shows 1 again on return.
        rostrum(7);
        assertTrue(on(R.id.medal_praise_count_root));
        assertEquals("Tom", text(R.id.medal_praise_name_tv));
        assertEquals("0", text(R.id.medal_praise_count_tv));
        assertFalse(v(R.id.medal_praise_tip_tv).isSelected());
        give(PRAISE, 8, 7);
        assertEquals("1", text(R.id.medal_praise_count_tv));
        give(MEDAL, 7, 9);
        rostrum(9);
        assertEquals("Sam", text(R.id.medal_praise_name_tv));
        assertEquals("1", text(R.id.medal_praise_count_tv));
        assertTrue(v(R.id.medal_praise_tip_tv).isSelected());
        give(MEDAL, 7, 9);
        assertEquals("2", text(R.id.medal_praise_count_tv));
        rostrum(7);
        assertEquals("1", text(R.id.medal_praise_count_tv));
        // Setting the rostrum to 0 hides the count area.
        rostrum(0);
        assertFalse(on(R.id.medal_praise_count_root));
    }

    @Test
    public void medalRanking() {
        begin();
        assertFalse(on(R.id.medal_sort_rl));
        // The ranking entry appears only once the first medal has been given.
        give(MEDAL, 7, 9);
        assertTrue(on(R.id.medal_sort_rl));
        give(MEDAL, 7, 8);
        v(R.id.medal_sort_rl).performClick();
        idle();
        assertTrue(on(R.id.medal_list_rl));
        assertEquals("Bob", text(row(0, R.id.medal_name_tv)));
        assertEquals("Sam", text(row(1, R.id.medal_name_tv)));
        // These two medals run without idle; the give on the next line runs the looper once for
        // all three, leaving Sam on 2 and the others on 1.
        room().userPraise(MEDAL, 8, 9);
        room().userPraise(MEDAL, 9, 7);
        give(MEDAL, 7, room().getSelf().getId());
        String[] names = {"Sam", "Ann", "Bob", "Tom"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(row(i, R.id.medal_name_tv)));
            assertEquals(i == 0 ? "2" : "1", text(row(i, R.id.medal_count_tv)));
        }
        // After a skin switch, the rows are expected to draw names in 0xFF333333.
        a.onItemSkinSwitch();
        idle();
        assertEquals(0xFF333333, ((TextView) row(1, R.id.medal_name_tv)).getCurrentTextColor());
        v(R.id.medal_list_close_iv).performClick();
        assertFalse(on(R.id.medal_list_rl));
    }

    @Test
    public void medalEffect() throws Exception {
        begin();
        List<String> effects = record(R.id.medal_effect_name_tv);
        // The effects play in turn: the user's own medal is labelled me, then Bob's follows, and
        // the polling waits until the banner hides after both.
        room().userPraise(MEDAL, 7, room().getSelf().getId());
        room().userPraise(MEDAL, 7, 8);
        until(() -> !on(R.id.medal_effect_rl) && effects.size() == 2);
        assertEquals(Arrays.asList("me received a medal", "Bob received a medal"), effects);
    }

    @Test
    public void medalSend() throws Exception {
        begin();
        // The private medalSendHolder is read by reflection to send a medal directly; with Sam on
        // the rostrum, his count becomes 1 and the effect names him.
        rostrum(9);
        ((MedalSendHolder) get(a, "medalSendHolder")).sendMedalToUser(room().getUserById(9));
        idle();
        assertEquals("1", text(R.id.medal_praise_count_tv));
        assertEquals("Sam received a medal", text(R.id.medal_effect_name_tv));
    }

    @Test
    public void praiseEnableRule() {
        // Set before begin so the activity starts with a single praise; tearDown puts it back to
        // 10.
        MedalPraiseImpl.PRAISE_COUNT = 1;
        begin();
        View send = v(R.id.praiseSendRl);
        // Attendee 9 on the rostrum keeps sending disabled, while presenter 7 enables it. After
        // the one praise and its 60 s cooldown, the button stays disabled and the count reads 0,
        // hidden.
        rostrum(9);
        assertFalse(send.isEnabled());
        rostrum(7);
        assertTrue(send.isEnabled());
        assertEquals("1", text(R.id.praise_count_tv));
        send.performClick();
        tick(60);
        assertFalse(send.isEnabled() || on(R.id.praise_count_tv));
        assertEquals("0", text(R.id.praise_count_tv));
    }

    @Test
    public void rankingOrderCutAndRestore() throws Exception {
        begin();
        PraiseInfo[] infos = new PraiseInfo[53];
        for (int i = 0; i < 53; i++) {
            // infos[0] is n52 with count 26, down to infos[52], which is n0 with count 0; each
            // count k is shared by n(2k) and n(2k+1), for example n50 and n51 both have 25.
            infos[52 - i] = new PraiseInfo(100 + i, "n" + i, i / 2);
        }
        v(R.id.medal_sort_rl).performClick();
        idle();
        IMedalPraiseCallback cb = (IMedalPraiseCallback) get(RTLive.getIns(), "medalPraiseCallback");
        // The second list replaces the first, so old with 99 never ranks at the top.
        cb.onPraiseRecvList(0, MEDAL, new PraiseInfo[]{new PraiseInfo(1, "old", 99)});
        cb.onPraiseRecvList(0, MEDAL, infos);
        idle();
        RecyclerView list = (RecyclerView) v(R.id.medal_recycleview);
        // With the even name of each tie first (n52, n50, n51, n48, n49, ...), there are 51
        // entries down to n2 and n3 at count 1; cutting to 50 drops n3, n0 and n1, which the
        // scroll check confirms.
        assertEquals(50, list.getAdapter().getItemCount());
        String[] top = {"n52", "n50", "n51", "n48"};
        for (int i = 0; i < 4; i++) {
            assertEquals(top[i], text(row(i, R.id.medal_name_tv)));
            // Only the top three rows show the left background; row 3 shows 4 in its left count.
            assertEquals(i < 3, row(i, R.id.left_bg_tv).isShown());
        }
        assertEquals("4", text(row(3, R.id.left_count_tv)));
        list.scrollToPosition(49);
        idle();
        assertTrue(shows(list, "n2") && !shows(list, "n3") && !shows(list, "n0"));
        MedalHolder holder = (MedalHolder) get(a, "medalHolder");
        // restoreMedalListHolderStatus reopens a list hidden through showMedalListHolder(false),
        // but not one closed with the close button.
        holder.showMedalListHolder(false);
        holder.restoreMedalListHolderStatus();
        assertTrue(on(R.id.medal_list_rl));
        v(R.id.medal_list_close_iv).performClick();
        holder.restoreMedalListHolderStatus();
        assertFalse(on(R.id.medal_list_rl));
    }

    @Test
    public void countVisibilityRules() {
        begin();
        // With praise disabled, the presenter's count area shows neither tip nor number. An
        // attendee on the rostrum still shows medals until medals are disabled too, and when the
        // rostrum user leaves, the whole area hides.
        room().setPraiseEnable(false);
        rostrum(7);
        assertFalse(v(R.id.praiseSendRl).isEnabled());
        assertTrue(on(R.id.medal_praise_count_root));
        assertFalse(on(R.id.medal_praise_tip_tv) || on(R.id.medal_praise_count_tv));
        rostrum(9);
        assertTrue(on(R.id.medal_praise_tip_tv) && on(R.id.medal_praise_count_tv));
        room().setMedalEnable(false);
        rostrum(8);
        assertFalse(on(R.id.medal_praise_count_tv));
        room().userLeave(8);
        idle();
        assertFalse(on(R.id.medal_praise_count_root));
    }
}
