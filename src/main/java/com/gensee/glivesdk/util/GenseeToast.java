package com.gensee.glivesdk.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages: a plain toast, or one drawn on a given background.
 */
public class GenseeToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param isCenter  show in the middle of the screen instead of the default place
     * @param bgResId   background drawable of the message, 0 for none
     * @param duration  Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void showToast(Context context, String msg, boolean isCenter, int bgResId, int duration) {
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        if (0 != bgResId) {
            tv.setBackgroundResource(bgResId);
        }
        Toast toast = new Toast(context);
        toast.setView(tv);
        toast.setDuration(duration);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
