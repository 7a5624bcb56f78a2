package com.gensee.glivesdk.holder.smallclass;

import com.gensee.glivesdk.holder.medalpraise.medal.MedalCount;

/**
 * Told whenever a watched user's medal count changes.
 */
public interface OnMedalsAskListener {
    void onNotifyMedalCount(MedalCount medalCount);
}
