/*
 * Binds a publishing layout that has a video view and a stop button. The stop button opens a
 * two-button confirmation dialog. Only the confirming button calls RTLive's stopLod; cancel just
 * closes the dialog. The video view is looked up in initComp and returned by getVideoView.
 */
package com.gensee.glivesdk.holder.lod;

import android.view.View;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glive.BaseActivity;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.media.IVideoIndication;

public class PublishLodHolder extends BaseHolder {
    private IVideoIndication videoView;

    public IVideoIndication getVideoView() {
        return videoView;
    }

    public PublishLodHolder(View rootView, Object object) {
        super(rootView, object);
    }

    @Override
    protected void initData(Object object) {

    }

    @Override
    protected void initComp(Object object) {
        // The view with id pbVideoView must implement IVideoIndication, or this cast throws
        // ClassCastException.
        videoView = (IVideoIndication) findViewById(R.id.pbVideoView);
        findViewById(R.id.tvStopLod).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvStopLod) {
            // The dialog goes through the holder's context cast to BaseActivity, so this holder
            // has to sit inside a BaseActivity.
            String sureStopLodMsg = getString(R.string.gl_sure_stop_lod);
            ((BaseActivity)getContext()).showErrMsg("",
                    sureStopLodMsg,
                    getString(R.string.gl_cancel),
                    getContext().getResources().getColor(R.color.gl_dialog_btn_text2),
                    (dialog, which) -> dialog.dismiss(),
                    getString(R.string.gl_end),
                    getContext().getResources().getColor(R.color.gl_dialog_btn_text2),
                    (dialog, which) -> {
                        // The dialog is dismissed before stopLod runs, so it closes first.
                        dialog.dismiss();
                        RTLive.getIns().stopLod();
                    }, null);
        }
    }
}
