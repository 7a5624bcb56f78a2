package com.gensee.glivesdk.hresscratch;

// H-RES scratch check (to be deleted): inflates the layouts and draws them to PNGs in /tmp/hres.
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gensee.glivesdk.glivesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HresScratchTest {

    private void save(View v, int w, int h, String name) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream("/tmp/hres/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void inflateAll() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inf = LayoutInflater.from(a);
        for (Field f : R.layout.class.getFields()) {
            if (!f.getName().startsWith("gl_")) continue;
            View v = inf.inflate(f.getInt(null), new FrameLayout(a), false);
            System.out.println("inflated " + f.getName() + " -> " + v.getClass().getSimpleName());
        }
        View root = inf.inflate(R.layout.gl_pad_receiver_activity, null);
        save(root, 1280, 800, "activity");
        int[] shown = {R.id.praise_effect_rl, R.id.medal_praise_count_root, R.id.medal_sort_rl, R.id.pen_select_ly, R.id.rightBar, R.id.new_msg_ly};
        for (int id : shown) root.findViewById(id).setVisibility(View.VISIBLE);
        ((android.widget.TextView) root.findViewById(R.id.praise_effect_name_tv)).setText("x3");
        ((android.widget.TextView) root.findViewById(R.id.medal_praise_name_tv)).setText("Teacher Li");
        ((android.widget.TextView) root.findViewById(R.id.medal_praise_count_tv)).setText("12");
        ((android.widget.TextView) root.findViewById(R.id.new_msg_tv)).setText(a.getString(R.string.gl_chat_new_msg_count, 3));
        root.findViewById(R.id.praise_count_tv).setVisibility(View.VISIBLE);
        root.findViewById(R.id.pen_color_red_iv).setSelected(true);
        root.findViewById(R.id.pen_size_three_iv).setSelected(true);
        root.findViewById(R.id.pen_select_iv).setBackgroundResource(R.drawable.pen_red);
        save(root, 1280, 800, "activity_shown");
        for (int id : new int[]{R.id.more_page_root}) {
            View r = inf.inflate(R.layout.gl_pad_receiver_activity, null);
            r.findViewById(id).setVisibility(View.VISIBLE);
            save(r, 1280, 800, "panel_more_empty");
        }
        View r = inf.inflate(R.layout.gl_pad_receiver_activity, null);
        r.findViewById(R.id.received_hb_root).setVisibility(View.VISIBLE);
        r.findViewById(R.id.rl_hb_content).setVisibility(View.VISIBLE);
        ((android.widget.TextView) r.findViewById(R.id.my_name)).setText("Tom ");
        r.findViewById(R.id.medal_list_rl).setVisibility(View.VISIBLE);
        save(r, 1280, 800, "panel_hb_medal");
        r = inf.inflate(R.layout.gl_pad_receiver_activity, null);
        r.findViewById(R.id.phone_more_setting_root).setVisibility(View.VISIBLE);
        r.findViewById(R.id.pad_hard_encode_iv).setSelected(true);
        r.findViewById(R.id.publish_lod_root).setVisibility(View.VISIBLE);
        r.findViewById(R.id.publish_lod_vdbar_root).findViewById(R.id.rightBar).setVisibility(View.VISIBLE);
        r.findViewById(R.id.count_rel).setVisibility(View.VISIBLE);
        save(r, 1280, 800, "panel_setting_lod");
        View d = inf.inflate(R.layout.gl_dialog, null);
        save(d, 400, 300, "dialog");
    }

    @Test
    public void morePanel() throws Exception {
        Activity a = Robolectric.buildActivity(com.gensee.glivesdk.glive.pad.PadReceiverActivity.class,
                new android.content.Intent().putExtra("name", "Tom").putExtra("host", true)).setup().get();
        com.gensee.glivesdk.GSRoomManager.isShowShare = true;
        View root = a.findViewById(R.id.pad_receiver_root);
        com.gensee.glivesdk.holder.more.MorePageHolder.MorePageItemClick click = (com.gensee.glivesdk.holder.more.MorePageHolder.MorePageItemClick)
                java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class[]{com.gensee.glivesdk.holder.more.MorePageHolder.MorePageItemClick.class}, (p, m, args) -> m.getReturnType() == boolean.class ? Boolean.TRUE : null);
        com.gensee.glivesdk.holder.more.MorePageHolder h = new com.gensee.glivesdk.holder.more.MorePageHolder(
                a.findViewById(R.id.more_page_root), click, new com.gensee.glivesdk.holder.qa.impl.QaImpl(), new com.gensee.glivesdk.holder.chat.impl.ChatImpl());
        h.show(true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        save(root, 1280, 800, "more_host");
    }
}
