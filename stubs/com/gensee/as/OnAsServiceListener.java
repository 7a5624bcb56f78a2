package com.gensee.as;

import android.content.Context;

/**
 * Stand-in for the live SDK's screen-capture service listener.
 */
public interface OnAsServiceListener {
    /** The float window's stop button asks for confirmation (context of the capture service). */
    void showAsStopConfirmDialog(Context context);

    /** The screen turned (Surface rotation 0-3). */
    void onAsRotationChanged(int rotation);

    /** The network became bad (true) or good again (false) while capturing. */
    void asFloatNetTip(boolean bVisible);
}
