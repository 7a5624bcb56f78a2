package com.gensee.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the live SDK's video view (a renderer): a plain view, no video is drawn here.
 */
public class GSVideoView extends View implements IVideoIndication {
    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
