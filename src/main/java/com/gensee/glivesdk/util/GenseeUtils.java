package com.gensee.glivesdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.gensee.glivesdk.core.RTLive;

import java.text.Collator;
import java.util.Locale;

public class GenseeUtils {
    /** Names longer than this are cut in praise/medal notices and counts. */
    private static final int MEDAL_PRAISE_NAME_MAX = 8;

    /**
     * A user name for the praise and medal notices: at most 8 characters, a longer one is cut and
     * ends in "...". null gives "".
     */
    public static String filterMedalPraiseNickName(String name) {
        if (null == name) {
            return "";
        }
        name = name.trim();
        if (name.length() > MEDAL_PRAISE_NAME_MAX) {
            return name.substring(0, MEDAL_PRAISE_NAME_MAX) + "...";
        }
        return name;
    }

    /**
     * Orders names the way a Chinese reader expects (pinyin order for Chinese, then others);
     * null sorts first.
     */
    public static int compareStr(String left, String right) {
        if (null == left) {
            return null == right ? 0 : -1;
        }
        if (null == right) {
            return 1;
        }
        return Collator.getInstance(Locale.CHINA).compare(left, right);
    }

    /**
     * Nothing to prepare: the chat here is plain html text, with no emotion images to load.
     */
    public static void initChatResource(Context context) {
    }

    /**
     * Copies the live's share link to the clipboard.
     */
    public static void shareCopy(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != cm) {
            cm.setPrimaryClip(ClipData.newPlainText("share", RTLive.getIns().getRtSdk().getShareUrl()));
        }
    }

    /**
     * The activity a view lives in, or null when its context is not one (e.g. a window added
     * through the WindowManager with an application context).
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
