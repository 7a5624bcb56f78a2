package com.gensee.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the live SDK's video view (a renderer): keeps the last frame it was given and draws
 * it scaled to the view; blank once the video ends.
 */
public class GSVideoView extends View implements IVideoIndication {
    private volatile Bitmap frame;

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onReceiveFrame(Bitmap frame) {
        this.frame = frame;
        postInvalidate();
    }

    @Override
    public void onVideoEnd() {
        frame = null;
        postInvalidate();
    }

    public Bitmap getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap f = frame;
        if (null != f) {
            canvas.drawBitmap(f, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
