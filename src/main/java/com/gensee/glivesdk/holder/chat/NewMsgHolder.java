package com.gensee.glivesdk.holder.chat;

import android.view.View;
import android.widget.TextView;

import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;

/**
 * "N new messages" badge over the chat list; tapping it asks the listener to jump to the newest.
 */
public class NewMsgHolder extends BaseHolder {
    private TextView tvNewMsg;
    private OnNewMsgListener onNewMsgListener;

    public NewMsgHolder(View rootView, Object value) {
        super(rootView, value);
    }

    public void setOnNewMsgListener(OnNewMsgListener onNewMsgListener) {
        this.onNewMsgListener = onNewMsgListener;
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        tvNewMsg = findViewById(R.id.new_msg_tv);
        rootView.setOnClickListener(this);
        show(false);
    }

    /**
     * Shown only with show true and a count above 0; may be called from any thread.
     */
    public void setNewMsg(final boolean bShow, final int count) {
        post(new Runnable() {
            @Override
            public void run() {
                if (bShow && count > 0) {
                    tvNewMsg.setText(getContext().getString(R.string.gl_chat_new_msg_count, count));
                    show(true);
                } else {
                    show(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        show(false);
        if (null != onNewMsgListener) {
            onNewMsgListener.onNewMsgClick();
        }
    }

    public interface OnNewMsgListener {
        /**
         * The number of unread messages changed; the badge should show it.
         */
        void onNewMsgCount(int msgCount);

        /**
         * The badge was tapped: jump to the newest messages.
         */
        void onNewMsgClick();
    }
}
