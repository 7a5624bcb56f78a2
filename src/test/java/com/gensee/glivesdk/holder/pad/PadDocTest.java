/*
 * Drives the pad document area through the room helpers: opening and closing the video, the video
 * bar, hand and danmaku buttons, and the annotation pen bar. The pen tests call enable() first,
 * because the label bar stays hidden until room().setDocLabelEnable(true). They then pick a pen,
 * size and colour, draw with synthetic touches, and undo, redo, clear or erase. Checks read the
 * document view's mode, width, colour and stroke count and the pen button's background resource.
 */
package com.gensee.glivesdk.holder.pad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.gensee.doc.CtrlMode;
import com.gensee.doc.DrawMode;
import com.gensee.doc.GSDocViewGx;
import com.gensee.doc.LINE_SIZE;
import com.gensee.glivesdk.RoomTest;
import com.gensee.glivesdk.glivesdk.R;

import org.junit.Test;

public class PadDocTest extends RoomTest {
    private Activity a;
    private GSDocViewGx doc;

    private View v(int id) {
        return a.findViewById(id);
    }

    /**
     * Clicks in the given order, then idles once, so posted work has run before the next
     * assertion.
     */
    private void tap(int... ids) {
        for (int id : ids) v(id).performClick();
        idle();
    }

    private int penIcon() {
        // Robolectric's shadow reports the drawable resource the background was built from, which
        // lets it be compared with R.drawable ids.
        return shadowOf(v(R.id.pen_select_iv).getBackground()).getCreatedFromResId();
    }

    private void enable() {
        a = start("Ann", false);
        doc = (GSDocViewGx) v(R.id.doc_view);
        assertEquals(View.GONE, v(R.id.doc_label_ly).getVisibility());
        room().setDocLabelEnable(true);
        idle();
        assertEquals(View.VISIBLE, v(R.id.doc_label_ly).getVisibility());
    }

    @Test
    public void openVideoHandAndDanmaku() {
        a = start("Ann", false);
        tap(R.id.imgOpenVideo);
        // Opening the video hides its own button and the publish_lod_root view.
        assertEquals(View.GONE, v(R.id.imgOpenVideo).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.pad_video_view).getVisibility());
        assertEquals(View.GONE, v(R.id.publish_lod_root).getVisibility());
        // Tapping the video view closes it and brings the open button back.
        tap(R.id.pad_video_view);
        assertEquals(View.GONE, v(R.id.pad_video_view).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.imgOpenVideo).getVisibility());
        tap(R.id.pad_doc_vdbar_root);
        assertEquals(View.VISIBLE, v(R.id.pad_doc_vdbar_root).findViewById(R.id.rightBar).getVisibility());
        // The hand button stays hidden for this user after the video bar is tapped.
        assertEquals(View.GONE, v(R.id.imgHand).getVisibility());
        tap(R.id.imgDanmaku);
        // Each danmaku tap flips its selected state.
        assertTrue(v(R.id.imgDanmaku).isSelected());
        tap(R.id.imgDanmaku);
        assertFalse(v(R.id.imgDanmaku).isSelected());
    }

    @Test
    public void annotate() {
        enable();
        // Size one maps to LINE_SIZE.L and the red button to gl_pen_red, and choosing the pen puts
        // the document into EDIT.
        tap(R.id.pen_select_iv, R.id.pen_size_one_iv, R.id.pen_color_red_iv);
        assertEquals(CtrlMode.EDIT, doc.getCtrlMode());
        assertEquals(LINE_SIZE.L, doc.getStrokeWidth());
        assertEquals(a.getColor(R.color.gl_pen_red), doc.getPaintColor());
        assertEquals(R.drawable.pen_red, penIcon());
        for (int act : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            doc.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 100, 100 + act * 20, 0));
        idle();
        // A finished stroke enables undo.
        assertTrue(v(R.id.pen_pre_step_iv).isEnabled());
        tap(R.id.pen_pre_step_iv);
        // Undo removes the only stroke and enables redo, and redo puts it back.
        assertEquals(0, doc.getStrokeCount());
        assertTrue(v(R.id.pen_next_step_iv).isEnabled());
        tap(R.id.pen_next_step_iv);
        assertEquals(1, doc.getStrokeCount());
        tap(R.id.pen_clear_iv);
        assertEquals(0, doc.getStrokeCount());
        // Clearing removes every stroke and disables undo again.
        assertFalse(v(R.id.pen_pre_step_iv).isEnabled());
    }

    @Test
    public void penRules() {
        enable();
        tap(R.id.pen_select_iv, R.id.pen_color_green_iv, R.id.pen_size_six_iv, R.id.pen_select_iv);
        // Tapping the pen button a second time closes the panel and returns to viewing with the
        // default icon.
        assertEquals(CtrlMode.SIGHT, doc.getCtrlMode());
        assertEquals(R.drawable.pen_default, penIcon());
        tap(R.id.pen_select_iv);
        // Choosing the pen again shows the green icon, so the colour was kept.
        assertEquals(R.drawable.pen_green, penIcon());
        // eraser off keeps ERASE until the pen is chosen
        tap(R.id.pen_rubber_iv);
        // The eraser closes the pen panel and switches to ERASE in EDIT.
        assertEquals(View.GONE, v(R.id.pen_select_ly).getVisibility());
        assertEquals(DrawMode.ERASE, doc.getAnnoMakeType());
        assertEquals(CtrlMode.EDIT, doc.getCtrlMode());
        tap(R.id.pen_rubber_iv);
        assertEquals(CtrlMode.SIGHT, doc.getCtrlMode());
        assertEquals(DrawMode.ERASE, doc.getAnnoMakeType());
        tap(R.id.pen_rubber_iv, R.id.pen_select_iv);
        assertEquals(DrawMode.PEN, doc.getAnnoMakeType());
        assertEquals(CtrlMode.EDIT, doc.getCtrlMode());
        room().setDocLabelEnable(false);
        idle();
        // Disabling labels hides the bar and the panel, returns to SIGHT, and resets the pen to
        // the M width, black and the default icon, even though green and size six were chosen
        // before.
        assertEquals(View.GONE, v(R.id.doc_label_ly).getVisibility());
        assertEquals(View.GONE, v(R.id.pen_select_ly).getVisibility());
        assertEquals(CtrlMode.SIGHT, doc.getCtrlMode());
        assertEquals(LINE_SIZE.M, doc.getStrokeWidth());
        assertEquals(a.getColor(R.color.gl_pen_black), doc.getPaintColor());
        assertTrue(v(R.id.pen_size_three_iv).isSelected());
        assertTrue(v(R.id.pen_color_black_iv).isSelected());
        assertEquals(R.drawable.pen_default, penIcon());
    }
}
