package com.gensee.glivesdk.glive;

import android.content.Intent;

/**
 * Implemented by parts that start activities for a result; the host activity forwards its
 * onActivityResult to them.
 */
public interface OnActivityResult {
    void onActivityResult(int reqCode, int resCode, Intent data);
}
