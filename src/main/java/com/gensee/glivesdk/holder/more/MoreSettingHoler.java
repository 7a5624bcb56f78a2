/*
 * Binds two toggle icons to persisted preferences: hardware decoding and background playback.
 * initComp restores each icon's selected state from GLiveSharePreferences. Every tap flips the
 * state, writes it back, and for the decoding toggle also tells an optional listener.
 */
package com.gensee.glivesdk.holder.more;

import android.view.View;

import com.gensee.glivesdk.app.GLiveSharePreferences;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;

public class MoreSettingHoler extends BaseHolder {
    private View pad_hard_encode_iv;
    /**
     * Set by the owner after construction; may stay null, in which case decoder changes are only
     * persisted.
     */
    private OnSettingHardDecoderListener onSettingHardDecoderListener;
    private View pad_enable_brackgroun_play_iv;

    public MoreSettingHoler(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initData(Object value) {

    }

    public void setOnSettingHardDecoderListener(OnSettingHardDecoderListener onSettingHardDecoderListener) {
        this.onSettingHardDecoderListener = onSettingHardDecoderListener;
    }

    @Override
    protected void initComp(Object value) {
        pad_hard_encode_iv = findViewById(R.id.pad_hard_encode_iv);
        pad_hard_encode_iv.setOnClickListener(this);
        // Selected state mirrors the stored flag; background playback defaults to enabled when
        // never written.
        pad_hard_encode_iv.setSelected(GLiveSharePreferences.getIns().getBoolean("glive.pub.video.decode.type"));
        pad_enable_brackgroun_play_iv = findViewById(R.id.pad_enable_brackgroun_play_iv);
        pad_enable_brackgroun_play_iv.setOnClickListener(this);
        pad_enable_brackgroun_play_iv.setSelected(GLiveSharePreferences.getIns().getBoolean("glive.enable.backgroud.play", true));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pad_hard_encode_iv) {
            // Flip first, then persist and report the new selected state, so stored value, icon
            // and listener always agree.
            pad_hard_encode_iv.setSelected(!pad_hard_encode_iv.isSelected());
            GLiveSharePreferences.getIns().putBoolean("glive.pub.video.decode.type", pad_hard_encode_iv.isSelected());
            // A tap may arrive before any listener is registered, hence the null check.
            if (null != onSettingHardDecoderListener) {
                onSettingHardDecoderListener.onSettingHardDecoder(pad_hard_encode_iv.isSelected());
            }
        } else if (id == R.id.pad_enable_brackgroun_play_iv) {
            pad_enable_brackgroun_play_iv.setSelected(!pad_enable_brackgroun_play_iv.isSelected());
            // Background playback is only persisted; nothing is notified.
            GLiveSharePreferences.getIns().putBoolean("glive.enable.backgroud.play", pad_enable_brackgroun_play_iv.isSelected());
        }
    }
}
