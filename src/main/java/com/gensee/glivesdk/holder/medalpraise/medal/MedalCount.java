/*
 * Medal count for one user; all fields and behaviour come from MedalPraiseCount.
 */
package com.gensee.glivesdk.holder.medalpraise.medal;

import com.gensee.glivesdk.holder.medalpraise.MedalPraiseCount;

/**
 * 勋章数
 */
public class MedalCount extends MedalPraiseCount {
    public MedalCount(String name, int count, long userid) {
        super(name, count, userid);
    }
}
