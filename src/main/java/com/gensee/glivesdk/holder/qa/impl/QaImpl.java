/*
 * Each getter reads its QA flag from the RTLive singleton on every call, so results follow the
 * room's current settings without any caching here.
 */
package com.gensee.glivesdk.holder.qa.impl;

import com.gensee.glivesdk.core.RTLive;

/**
 * The room's current QA settings, read through RTLive.
 */
public class QaImpl {

    public boolean getQaEnable() {
        return RTLive.getIns().isQaEnable();
    }

    public boolean isAutoDispatchQuestion() {
        return RTLive.getIns().isQaAutoDispatch();
    }

    public boolean isAutoPublishQuestion() {
        return RTLive.getIns().isQaAutoPublish();
    }
}
