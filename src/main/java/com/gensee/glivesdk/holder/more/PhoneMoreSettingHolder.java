/*
 * Wraps a MoreSettingHoler in a phone-sized sliding panel. initComp builds the inner holder on a
 * child layout and makes the blank area close the panel. show adds slide-in and slide-out
 * animations.
 */
package com.gensee.glivesdk.holder.more;

import android.view.View;

import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.util.AnimationUtils;

public class PhoneMoreSettingHolder extends BaseHolder {
    private MoreSettingHoler moreSettingHoler;
    protected View idcBlankArea;

    public PhoneMoreSettingHolder(View rootView, Object value) {
        super(rootView, value);
    }

    public void setOnSettingHardDecoderListener(OnSettingHardDecoderListener onSettingHardDecoderListener) {
        // Forwards to the inner holder built in initComp; calling this before initComp has created
        // it would find it null.
        moreSettingHoler.setOnSettingHardDecoderListener(onSettingHardDecoderListener);
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        idcBlankArea = findViewById(R.id.gs_idc_blank_area);
        idcBlankArea.setOnClickListener(this);
        // The inner holder gets no value, matching its empty initData.
        moreSettingHoler = new MoreSettingHoler(findViewById(R.id.phone_child_more_setting_ly), null);
    }


    @Override
    public void onClick(View v) {
        // Only the blank area is handled here; the toggles handle their own clicks in the inner
        // holder.
        if(v.getId() == R.id.gs_idc_blank_area){
            show(false);
        }
    }

    @Override
    public void show(boolean isShow) {
        super.show(isShow);
        if (isShow) {
            AnimationUtils.enterRight2LeftWithAll(rootView);
        } else {
            AnimationUtils.enterLeft2Right(rootView);
        }
    }
}
