package com.gensee.glivesdk.util;

import android.view.View;
import android.widget.TextView;

import com.gensee.glivesdk.app.GLiveSharePreferences;
import com.gensee.glivesdk.glivesdk.R;

/**
 * Skin resources by name. The plain name is the day skin's resource; with the night skin (the
 * default, preference "key_skin_is_day" false) the name + "_night" resource is used when it exists.
 */
public class ResManager {
    private static final String KEY_SKIN_IS_DAY = "key_skin_is_day";
    private static final String NIGHT_SUFFIX = "_night";

    /**
     * @return the R.color id for the current skin, 0 if there is none by that name
     */
    public static int getColorId(String name) {
        return getSkinId(R.color.class, name);
    }

    public static void setTextColorColorStateList(TextView tv, String name) {
        int id = getSkinId(R.color.class, name);
        tv.setTextColor(tv.getContext().getResources().getColorStateList(id));
    }

    public static void setBackgroundDrawableResource(View view, String name) {
        view.setBackgroundResource(getSkinId(R.drawable.class, name));
    }

    private static int getSkinId(Class<?> type, String name) {
        if (!GLiveSharePreferences.getIns().getBoolean(KEY_SKIN_IS_DAY, false)) {
            int nightId = getId(type, name + NIGHT_SUFFIX);
            if (0 != nightId) {
                return nightId;
            }
        }
        return getId(type, name);
    }

    private static int getId(Class<?> type, String name) {
        try {
            return type.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }
}
