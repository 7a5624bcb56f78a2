/*
 * Builds PadReceiverActivity through Robolectric with an intent whose name and host extras come
 * from system properties, defaulting to Ann and attendee. It then draws the decor view into an
 * ARGB bitmap and writes it out as a PNG. NATIVE graphics mode makes the draw produce real pixels,
 * and the qualifiers fix a 1280 by 800 landscape screen, so the bitmap size follows that
 * configuration.
 */
package com.gensee.glivesdk.glive.pad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gensee.glivesdk.core.RTLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part: starts PadReceiverActivity as Android would, with -Dname=... -Dhost=true|false,
 * and saves its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartExample {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent().putExtra("name", System.getProperty("name", "Ann"))
                .putExtra("host", Boolean.parseBoolean(System.getProperty("host", "false")));
        // setup() takes the activity through create, start and resume, so the decor view has been
        // laid out before its width and height size the bitmap.
        PadReceiverActivity activity = Robolectric.buildActivity(PadReceiverActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("joined as " + RTLive.getIns().getSelf().getName()
                + (RTLive.getIns().isHost() ? " (host)" : " (attendee)") + "; saved target/screen.png");
    }
}
