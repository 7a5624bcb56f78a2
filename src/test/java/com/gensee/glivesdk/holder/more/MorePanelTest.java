/*
 * Drives the more panel of PadReceiverActivity through its three grids: items are found by their
 * label text and tapped, then the tests check the room stub's state, toasts, dialogs and the
 * callbacks registered with GLiveApplication. Which items exist differs between host and attendee
 * starts. The tests open the panel again before each tap. The GLiveApplication settings and
 * GSRoomManager.isShowShare are static and are restored after every test.
 */
package com.gensee.glivesdk.holder.more;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.glivesdk.GSRoomManager;
import com.gensee.glivesdk.RoomTest;
import com.gensee.glivesdk.app.GLiveApplication;
import com.gensee.glivesdk.glive.pad.PadReceiverActivity;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.view.LiveCardDialog;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MorePanelTest extends RoomTest {
    private static final int LIVE = R.id.moreLiveControlGv, ROOM = R.id.moreRoomSetGv, SHARE = R.id.moreShareGv;
    /**
     * Each callback appends its own word, so the string shows which callbacks ran and in what
     * order.
     */
    private final StringBuilder log = new StringBuilder();
    private PadReceiverActivity act;

    @After
    public void reset() {
        GLiveApplication.setGLiveAPP(false);
        GLiveApplication.setInnerCallback(null);
        GLiveApplication.setShareCallback(null);
        GSRoomManager.isShowShare = true;
    }

    private void open(PadReceiverActivity a) {
        act = a;
        a.findViewById(R.id.more_btn).performClick();
        idle();
    }

    /**
     * Returns null when no attached child of the grid carries that label, which the tests use to
     * assert that an item is absent.
     */
    private View item(int grid, int text) {
        GridView g = act.findViewById(grid);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (act.getString(text).equals(((TextView) g.getChildAt(i).findViewById(R.id.moreItemTv)).getText())) {
                return g.getChildAt(i);
            }
        }
        return null;
    }

    private void tap(int grid, int text) {
        // Throws a NullPointerException if the item is missing.
        item(grid, text).performClick();
        idle();
    }

    private void app() {
        GLiveApplication.setInnerCallback(new GLiveApplication.InnerCallback() {
            public void onPrivacyPolicyClick(Context c) { log.append("policy "); }
            public void onServiceAgreementClick(Context c) { log.append("agreement "); }
            public void onCustomServiceClick(Context c) { log.append("service "); }
        });
        GLiveApplication.setShareCallback(new GLiveApplication.ShareCallback() {
            public void onShareWX(Context c) { log.append("wx "); }
            public void onShareWXFriend(Context c) { log.append("friend "); }
            public void onShareQQ(Context c) { log.append("qq "); }
            public void onShareSinaWeiboByActivity(Context c, BaseHolder h) { log.append("weibo "); }
        });
    }

    private int shown(int id) {
        return act.findViewById(id).getVisibility();
    }

    @Test
    public void liveControlAsHost() {
        open(start("Hana", true));
        assertTrue(room().isVideoBeauty());
        // The beauty choice outlasts the activity: after turning it off, a fresh start as host
        // reads beauty as off.
        tap(LIVE, R.string.gl_beauty_close);
        open(start("Hana", true));
        assertFalse(room().isVideoBeauty());
        tap(LIVE, R.string.gl_beauty_open);
        assertTrue(room().isVideoBeauty());
        // Pausing moves the record state to paused; resuming puts both the publish and record
        // states back to running.
        room().setLiveState(State.S_RUNNING.getValue());
        open(act);
        tap(LIVE, R.string.gl_pause_live);
        assertEquals(State.S_PAUSED.getValue(), room().getRecordState());
        open(act);
        tap(LIVE, R.string.gl_resume_live);
        assertEquals(State.S_RUNNING.getValue(), room().getPublishState());
        assertEquals(State.S_RUNNING.getValue(), room().getRecordState());
        open(act);
        // Forbidding chat sets chat mode 0 and relabels the item to allow; forbidding qa turns qa
        // off, and its allow item turns it back on.
        tap(LIVE, R.string.gl_more_chat_forbid);
        open(act);
        tap(LIVE, R.string.gl_more_qa_forbid);
        assertEquals(0, room().getChatMode());
        assertFalse(room().isQaEnable());
        open(act);
        assertNotNull(item(LIVE, R.string.gl_more_chat_allow));
        tap(LIVE, R.string.gl_more_qa_allow);
        assertTrue(room().isQaEnable());
        open(act);
        tap(LIVE, R.string.gl_rollcall_text);
        assertTrue(room().isRollCalling());
    }

    @Test
    public void roomSettingsAsAttendee() {
        app();
        open(start("Ann", false));
        // The custom-service item is absent until the stub enables it; tapping it calls only
        // onCustomServiceClick, so the log ends as service.
        assertNull(item(ROOM, R.string.gl_more_custom_service));
        room().setCustomServiceEnable(true);
        idle();
        tap(ROOM, R.string.gl_more_custom_service);
        open(act);
        // Choosing the day skin colours the medal list title #333333 and offers the night skin
        // next.
        tap(ROOM, R.string.gl_pop_more_skin_day);
        assertEquals(Color.parseColor("#333333"), ((TextView) act.findViewById(R.id.medal_list_title_tv)).getCurrentTextColor());
        open(act);
        assertNotNull(item(ROOM, R.string.gl_pop_more_skin_night));
        // Diagnosis reports sent normally and failed while the room is reconnecting.
        tap(ROOM, R.string.gl_diagnosis);
        assertEquals(act.getString(R.string.gl_diagnosis_sent), ShadowToast.getTextOfLatestToast());
        room().setReconnecting(true);
        open(act);
        tap(ROOM, R.string.gl_diagnosis);
        assertEquals(act.getString(R.string.gl_diagnosis_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("service ", log.toString());
    }

    @Test
    public void shareAndLinks() {
        app();
        // With GLiveAPP on, the privacy link and the wx share reach their callbacks, and copy puts
        // the share URL on the clipboard.
        GLiveApplication.setGLiveAPP(true);
        open(start("Ann", false));
        room().setShareUrl("https://live/r/7");
        act.findViewById(R.id.privacy_policy_live_tv).performClick();
        open(act);
        tap(SHARE, R.string.gl_share_wx);
        open(act);
        tap(SHARE, R.string.gl_share_copy);
        assertEquals("policy wx ", log.toString());
        assertEquals("https://live/r/7", ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals(act.getString(R.string.gl_share_copied), ShadowToast.getTextOfLatestToast());
        open(act);
        // The live card item starts with the red icon; after it has been used once, a fresh
        // activity shows the plain icon.
        assertEquals(R.drawable.ic_more_share_live_card_red, iconOf(R.string.gl_share_live_card));
        tap(SHARE, R.string.gl_share_live_card);
        // The card dialog is read only after 300 ms of looper time has run.
        idle(300);
        LiveCardDialog card = (LiveCardDialog) ShadowDialog.getLatestDialog();
        assertEquals("Link: https://live/r/7", ((TextView) card.findViewById(R.id.live_card_link_tv)).getText().toString());
        open(start("Ann", false));
        assertEquals(R.drawable.ic_more_share_live_card, iconOf(R.string.gl_share_live_card));
    }

    @Test
    public void settingsPanel() {
        open(start("Ann", false));
        tap(ROOM, R.string.gl_setting);
        // Turns hard decoding on and leaves the background-play switch unselected; in that state,
        // stopping the activity stops media and restarting it resumes media.
        act.findViewById(R.id.pad_hard_encode_iv).performClick();
        act.findViewById(R.id.pad_enable_brackgroun_play_iv).performClick();
        assertTrue(room().isVideoHardDecode());
        getInstrumentation().callActivityOnStop(act);
        assertFalse(room().isMediaPlaying());
        getInstrumentation().callActivityOnRestart(act);
        assertTrue(room().isMediaPlaying());
        // The blank area closes the settings panel; a new activity then still shows hard decoding
        // on and background play off.
        act.findViewById(R.id.phone_more_setting_root).findViewById(R.id.gs_idc_blank_area).performClick();
        assertEquals(View.GONE, shown(R.id.phone_more_setting_root));
        open(start("Ann", false));
        assertTrue(room().isVideoHardDecode());
        assertTrue(act.findViewById(R.id.pad_hard_encode_iv).isSelected());
        assertFalse(act.findViewById(R.id.pad_enable_brackgroun_play_iv).isSelected());
    }

    @Test
    public void dataCentres() {
        open(start("Ann", false));
        // The current centre bj is drawn in #e43e36 and the other centre in white, with children 0
        // and 2 holding the two entries; tapping Shanghai switches to sh and closes the panel.
        room().setIdcList(new IDCInfo[]{new IDCInfo("bj", "Beijing"), new IDCInfo("sh", "Shanghai")}, "bj");
        tap(ROOM, R.string.gl_switch_net);
        LinearLayout list = act.findViewById(R.id.idc_content_ly);
        assertEquals(Color.parseColor("#e43e36"), ((TextView) list.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) list.getChildAt(2)).getCurrentTextColor());
        list.getChildAt(2).performClick();
        assertEquals("sh", room().roomIDCGetCurrent());
        assertEquals(View.GONE, shown(R.id.more_idc_root));
        // Without a list, the container has no children and the no-data view shows.
        room().setIdcList(null, null);
        open(act);
        tap(ROOM, R.string.gl_switch_net);
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, shown(R.id.idc_no_data_ly));
    }

    @Test
    public void hostAndAttendeeItems() {
        GLiveApplication.setGLiveAPP(true);
        // As host, the privacy row and the setting and records items are absent; as attendee they
        // appear and live control is hidden.
        open(start("Hana", true));
        assertEquals(View.GONE, shown(R.id.privacy_ly));
        assertNull(item(ROOM, R.string.gl_setting));
        assertNull(item(ROOM, R.string.gl_hognbao_rec));
        open(start("Ann", false));
        assertEquals(View.VISIBLE, shown(R.id.privacy_ly));
        assertEquals(View.GONE, shown(R.id.rlLiveControl));
        assertNotNull(item(ROOM, R.string.gl_setting));
        assertNotNull(item(ROOM, R.string.gl_hognbao_rec));
        GLiveApplication.setGLiveAPP(false);
        // Turning off GLiveAPP and sharing, then disabling the records feature, hides privacy, the
        // share heading with its items, and the records item.
        GSRoomManager.isShowShare = false;
        open(start("Ann", false));
        room().setHongbaoEnable(false);
        open(act);
        assertEquals(View.GONE, shown(R.id.privacy_ly));
        assertEquals(View.GONE, shown(R.id.tvMoreShare));
        assertNull(item(SHARE, R.string.gl_share_wx));
        assertNull(item(ROOM, R.string.gl_hognbao_rec));
    }

    @Test
    public void refusals() {
        open(start("Hana", true));
        // Pausing before the live has started only shows a toast and leaves publishing stopped.
        tap(LIVE, R.string.gl_pause_live);
        assertEquals(act.getString(R.string.gl_live_not_start), ((TextView) ShadowToast.getLatestToast().getView()).getText());
        assertEquals(State.S_STOPPED.getValue(), room().getPublishState());
        room().setLodPlaying(true);
        open(act);
        // While lod is playing, the gl_as_start item is refused with a dialog.
        tap(LIVE, R.string.gl_as_start);
        assertEquals(act.getString(R.string.gl_lod_playing_no_desk_share),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        // In chat mode 2, the allow item leaves the mode unchanged.
        room().setChatMode(2);
        open(act);
        tap(LIVE, R.string.gl_more_chat_allow);
        assertEquals(2, room().getChatMode());
    }

    /**
     * Returns the resource id of the drawable that the share item's icon was created from.
     */
    private int iconOf(int text) {
        return shadowOf(((ImageView) item(SHARE, text).findViewById(R.id.moreItemIv)).getDrawable()).getCreatedFromResId();
    }
}
