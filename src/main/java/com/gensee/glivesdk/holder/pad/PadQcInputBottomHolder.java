package com.gensee.glivesdk.holder.pad;

import android.view.View;

import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.InputBottomHolder;
import com.gensee.glivesdk.util.GenseeToast;

/**
 * Pad chat input bar: the edit box and send button of InputBottomHolder plus an "only me" switch.
 */
public class PadQcInputBottomHolder extends InputBottomHolder {
    private View tvOnlyMe;

    public PadQcInputBottomHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        super.initComp(value);
        tvOnlyMe = findViewById(R.id.chat_only_me_tv);
        tvOnlyMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.chat_only_me_tv) {
            tvOnlyMe.setSelected(!tvOnlyMe.isSelected());
            if (null != onPublicChatBottomListener) {
                onPublicChatBottomListener.querySelfMsg(tvOnlyMe.isSelected());
            }
        }
    }

    public boolean isSelfSelected() {
        return tvOnlyMe.isSelected();
    }

    /**
     * Shows a note about the "only me" list, e.g. that it is still empty.
     */
    public void onlyMeMsg(String msg) {
        GenseeToast.showToast(getContext(), msg);
    }
}
