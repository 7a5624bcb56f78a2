/*
 * Keeps one lazily created, shared instance bound to a single private preferences file. getIns
 * hands out that instance, init attaches it to the file, and the typed helpers read with a false
 * default and write back asynchronously.
 */
package com.gensee.glivesdk.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's persisted settings (skin, decoding, background play, live card ...), kept in Android
 * SharedPreferences. init(Context) must run first; BaseActivity does it in onCreate.
 */
public class GLiveSharePreferences {
    private static final String NAME = "glive_preferences";
    private static final String KEY_LIVE_CARD_CLICKED = "glive.live.card.clicked";

    private static GLiveSharePreferences ins;
    private SharedPreferences sp;

    public static synchronized GLiveSharePreferences getIns() {
        if (null == ins) {
            ins = new GLiveSharePreferences();
        }
        return ins;
    }

    public void init(Context context) {
        // The application context is used so the preferences object does not keep the calling
        // activity alive; calling init again rebinds to the same file.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and disk in the background, so a getBoolean right after
        // already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean isClickedLiveCard() {
        return getBoolean(KEY_LIVE_CARD_CLICKED);
    }

    public void setLiveCardClicked() {
        putBoolean(KEY_LIVE_CARD_CLICKED, true);
    }
}
