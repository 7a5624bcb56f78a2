package com.gensee.glivesdk.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;

/**
 * Data-centre picker panel: subclasses fill lyIdcContent with one row per data centre in
 * selectIdc(); a chosen row sets selectIdc and calls sure(). A tap beside the panel closes it.
 */
public abstract class PortraitIdcHolder extends BaseHolder {
    protected LinearLayout lyIdcContent;
    protected View lyIdcNoData;
    /**
     * Id of the chosen data centre, "" for none.
     */
    protected String selectIdc = "";

    public PortraitIdcHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        lyIdcContent = findViewById(R.id.idc_content_ly);
        lyIdcNoData = findViewById(R.id.idc_no_data_ly);
        findViewById(R.id.gs_idc_blank_area).setOnClickListener(this);
    }

    /**
     * Lists the data centres, marks the current one and shows the panel.
     */
    public abstract void selectIdc();

    /**
     * Commits the chosen data centre to the room and closes the panel.
     */
    protected void sure() {
        if (!TextUtils.isEmpty(selectIdc)) {
            RTLive.getIns().roomIDCSelect(selectIdc);
        }
        show(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gs_idc_blank_area) {
            show(false);
        }
    }
}
