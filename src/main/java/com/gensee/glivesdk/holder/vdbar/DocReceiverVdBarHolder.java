package com.gensee.glivesdk.holder.vdbar;

import android.view.View;
import android.widget.ImageView;

import com.gensee.glivesdk.glivesdk.R;

/**
 * Video bar over the document on the receiving side: raise-hand and danmaku buttons. The danmaku
 * button follows the room's danmaku state through onDanmakuShow.
 */
public class DocReceiverVdBarHolder extends ReceiverVDBarHolder implements ReceiverVDBarHolder.OnDanmakuShowListener {
    private ImageView imgHand;
    private ImageView imgDanmaku;

    public DocReceiverVdBarHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initComp(Object value) {
        super.initComp(value);
        imgHand = findViewById(R.id.imgHand);
        imgDanmaku = findViewById(R.id.imgDanmaku);
        imgDanmaku.setOnClickListener(this);
        showNorBtn(false, false);
    }

    /**
     * Lays out the normal buttons: danmaku only in full screen, raise hand only over the document
     * (not over a video).
     */
    protected void showNorBtn(boolean bFull, boolean isVideo) {
        imgDanmaku.setVisibility(bFull ? View.VISIBLE : View.GONE);
        setImageHandVisible(!isVideo);
    }

    public void setImageHandVisible(boolean bVisible) {
        imgHand.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDanmakuShow(boolean show) {
        imgDanmaku.setSelected(show);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (null != onVdBarListener && v.getId() == R.id.imgDanmaku) {
            onVdBarListener.onDanmakuClick(!imgDanmaku.isSelected());
        }
    }
}
