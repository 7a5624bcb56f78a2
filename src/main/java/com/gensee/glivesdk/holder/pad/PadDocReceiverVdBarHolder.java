/*
 * Adds an "open video" button to the document receiver's video bar. Clicking it hides the button
 * and forwards the click to the listener, which must implement OnPadReceiverDocVdBarListener
 * because onVdBarListener is cast to that type. initComp registers the holder with the hosting
 * activity for danmaku display, so the context must be a PadReceiverActivity. The hand image is
 * hidden after each normal-button layout. Both setters do the same thing: they show or hide the
 * button.
 */
package com.gensee.glivesdk.holder.pad;

import android.view.View;
import android.widget.ImageView;

import com.gensee.glivesdk.glive.pad.PadReceiverActivity;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.vdbar.DocReceiverVdBarHolder;
import com.gensee.glivesdk.holder.vdbar.ReceiverVDBarHolder;

public class PadDocReceiverVdBarHolder extends DocReceiverVdBarHolder {

    private ImageView imgOpenVideo;

    public PadDocReceiverVdBarHolder(View view, Object bean) {
        super(view, bean);
    }

    @Override
    protected void initComp(Object value) {
        super.initComp(value);
        imgOpenVideo = findViewById(R.id.imgOpenVideo);
        imgOpenVideo.setOnClickListener(this);
        ((PadReceiverActivity)getContext()).addDanmakuShowListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.imgOpenVideo) {
            view.setVisibility(View.GONE);
            if (null != onVdBarListener) {
                ((OnPadReceiverDocVdBarListener) onVdBarListener).onOpenVideoClick(view);
            }
        }
    }

    @Override
    protected void showNorBtn(boolean bFull, boolean isVideo) {
        super.showNorBtn(bFull, isVideo);
        setImageHandVisible(false);
    }

    public void setImgOpenVideoVisibility(boolean bShow) {
        imgOpenVideo.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }
    public void setImgOpenVideoVisible(boolean bVisible) {
        imgOpenVideo.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }

    public interface OnPadReceiverDocVdBarListener extends ReceiverVDBarHolder.OnVdBarListener {
        void onOpenVideoClick(View view);
    }
}
