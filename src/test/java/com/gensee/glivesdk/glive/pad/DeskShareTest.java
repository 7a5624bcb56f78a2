/*
 * Robolectric tests of the host's desktop-share flow on the pad receiver activity. Each test
 * starts the activity as a host through RoomTest. It opens sharing from the More panel and
 * confirms the prompt dialog. It then answers the activity results the flow requests, asserting
 * their request codes. The room double's flags (reconnecting, another share playing) are switched
 * to check refusals. The float view that appears while sharing is driven by synthetic touches and
 * clicks, and its state is checked through the shared AsEventImpl.
 */
package com.gensee.glivesdk.glive.pad;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.glivesdk.RoomTest;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.as.PublishAsHolder;
import com.gensee.room.RTRoom;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

public class DeskShareTest extends RoomTest {
    /**
     * Taken from the RTRoom singleton once per test instance, so it reflects whatever share state
     * the activity under test produces.
     */
    private final AsEventImpl as = RTRoom.getIns().getAsEvent();
    private PadReceiverActivity a;

    /**
     * Opens the More panel and taps the grid item at position 4, which these tests expect to start
     * the share flow; idling after each click lets posted UI work run.
     */
    private void moreAs() {
        a.findViewById(R.id.more_btn).performClick();
        idle();
        ((GridView) a.findViewById(R.id.moreLiveControlGv)).getChildAt(4).performClick();
        idle();
    }

    /**
     * Text of the message view in the most recent dialog ShadowDialog tracked.
     */
    private String dialog() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private void begin() {
        // These tests use the prompt's negativeButton as the confirming choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        idle();
    }

    /**
     * Takes the next activity started for a result, checks its request code, then feeds back the
     * given result code with an empty intent.
     */
    private void result(int code, int res) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        shadowOf(a).receiveResult(r.intent, res, new Intent());
        idle();
    }

    private View share() {
        a = start("Hal", true);
        // With overlays already allowed, the flow asks only for the 10001 result, unlike
        // shareAndStop, which sees 10000 first.
        ShadowSettings.setCanDrawOverlays(true);
        moreAs();
        begin();
        result(10001, RESULT_OK);
        return as.getFloatView();
    }

    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Builds the event with both down and event time set to now; the final 0 is the meta
        // state.
        v.dispatchTouchEvent(obtain(t, t, action, x, y, 0));
    }

    private void tap(View v) {
        touch(v, ACTION_DOWN, 5, 5);
        touch(v, ACTION_UP, 5, 5);
        // Idles 400 ms so work the view posts after the tap falls due and runs.
        idle(400);
    }

    @Test
    public void shareAndStop() {
        a = start("Hal", true);
        moreAs();
        assertEquals(a.getString(R.string.gl_as_begin_tip), dialog());
        begin();
        ShadowSettings.setCanDrawOverlays(true);
        // Overlays are allowed only now, after the first request was made, so both results, 10000
        // then 10001, are answered in that order.
        result(10000, RESULT_OK);
        result(10001, RESULT_OK);
        assertTrue(as.isSelfAsPlaying());
        View fv = as.getFloatView();
        assertTrue(fv.isAttachedToWindow());
        tap(fv.findViewById(R.id.as_float_view_option));
        assertEquals(View.VISIBLE, fv.findViewById(R.id.as_float_view_stop).getVisibility());
        fv.findViewById(R.id.as_float_view_stop).performClick();
        // The stop prompt is taken as the last view added to the window manager, not from
        // ShadowDialog.
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        View confirm = views.get(views.size() - 1);
        assertEquals(a.getString(R.string.gl_as_stop_tip), ((TextView) confirm.findViewById(R.id.message)).getText());
        confirm.findViewById(R.id.negativeButton).performClick();
        idle();
        assertFalse(as.isSelfAsPlaying());
        assertFalse(fv.isAttachedToWindow());
    }

    @Test
    public void refusals() {
        a = start("Hal", true);
        // While reconnecting, opening share shows no prompt at all.
        room().setReconnecting(true);
        moreAs();
        assertNull(ShadowDialog.getLatestDialog());
        room().setReconnecting(false);
        moreAs();
        // Reconnecting again between the prompt and confirming makes confirming start no activity.
        room().setReconnecting(true);
        begin();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        room().setReconnecting(false);
        room().setOtherAsPlaying(true);
        moreAs();
        assertEquals(a.getString(R.string.gl_as_in_on_stop_tip), dialog());
        room().setOtherAsPlaying(false);
        as.start(a);
        // With a share already started, a second start through a new PublishAsHolder shows the
        // "already on" message.
        new PublishAsHolder().asStart(a, 0, 0, false);
        assertEquals(a.getString(R.string.gl_as_sel_is_on), dialog());
    }

    @Test
    public void deniedEndsQuietly() {
        a = start("Hal", true);
        moreAs();
        begin();
        // Cancelling the 10000 request ends the flow: nothing further is requested.
        result(10000, RESULT_CANCELED);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        ShadowSettings.setCanDrawOverlays(true);
        moreAs();
        begin();
        // Cancelling 10001 leaves no share running and no float view created.
        result(10001, RESULT_CANCELED);
        assertFalse(as.isSelfAsPlaying());
        assertNull(as.getFloatView());
    }

    @Test
    public void floatWindow() {
        View fv = share();
        View option = fv.findViewById(R.id.as_float_view_option);
        tap(option);
        View mic = fv.findViewById(R.id.as_float_view_mic);
        mic.performClick();
        // The mic toggle must switch the room and the activity flag together, on and back off.
        assertTrue(room().isMicOpen() && a.isMicOpen);
        mic.performClick();
        assertFalse(room().isMicOpen() || a.isMicOpen);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) fv.getLayoutParams();
        int x = lp.x, y = lp.y;
        touch(option, ACTION_DOWN, 100, 100);
        // Dragging from (100, 100) to (112.5, 130) moves the window by 12 and 30; the half pixel
        // of x is dropped.
        touch(option, ACTION_MOVE, 112.5f, 130);
        touch(option, ACTION_UP, 112.5f, 130);
        assertEquals(x + 12, lp.x);
        assertEquals(y + 30, lp.y);
        // After rotation 1, the new x is the old y and the new y is the screen height minus the
        // old x, e.g. height 800 and old x 112 give y 688.
        as.rotationChanged(1);
        assertEquals(y + 30, lp.x);
        assertEquals(a.getResources().getDisplayMetrics().heightPixels - x - 12, lp.y);
        room().setReconnecting(true);
        assertEquals(View.VISIBLE, fv.findViewById(R.id.as_float_un_net_ly).getVisibility());
        room().setReconnecting(false);
        assertEquals(View.GONE, fv.findViewById(R.id.as_float_un_net_ly).getVisibility());
        // Choosing share again from the More panel while sharing stops the share.
        moreAs();
        assertFalse(as.isSelfAsPlaying());
        fv = share();
        // Ending the activity also stops sharing and takes the float view off the window.
        end();
        idle();
        assertFalse(as.isSelfAsPlaying());
        assertFalse(fv.isAttachedToWindow());
    }
}
