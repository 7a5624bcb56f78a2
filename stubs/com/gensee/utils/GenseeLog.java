package com.gensee.utils;

import android.util.Log;

/**
 * Stand-in for the live SDK's logger: writes to android.util.Log.
 */
public class GenseeLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
