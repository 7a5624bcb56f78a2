/*
 * Holds the praise count received by one user, keyed by user id.
 */
package com.gensee.glivesdk.holder.medalpraise.praise;

import com.gensee.glivesdk.holder.medalpraise.MedalPraiseCount;

public class PraiseCount extends MedalPraiseCount {
    public PraiseCount(String name, int count, long userid) {
        super(name, count, userid);
    }
}
