package com.gensee.glivesdk.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.util.GenseeToast;

/**
 * Chat input bar: an edit box and a send button. A send goes to the OnPublicChatBottomListener,
 * and only while the chat mode allows chatting (the host may always send).
 */
public abstract class InputBottomHolder extends BaseHolder {
    protected EditText etChat;
    protected View tvSend;
    protected OnPublicChatBottomListener onPublicChatBottomListener;

    public InputBottomHolder(View rootView, Object value) {
        super(rootView, value);
    }

    public void setOnPublicChatBottomListener(OnPublicChatBottomListener onPublicChatBottomListener) {
        this.onPublicChatBottomListener = onPublicChatBottomListener;
    }

    @Override
    protected void initComp(Object value) {
        etChat = findViewById(R.id.chat_input_et);
        tvSend = findViewById(R.id.chat_send_tv);
        tvSend.setOnClickListener(this);
        etChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMsg();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_send_tv) {
            sendMsg();
        }
    }

    /**
     * Empty input is ignored. With chat forbidden (mode 0) a non-host gets a toast and the text
     * stays in the box; otherwise the text is sent as plain and rich text and the box is cleared.
     */
    private void sendMsg() {
        String text = etChat.getText().toString().trim();
        if (TextUtils.isEmpty(text) || null == onPublicChatBottomListener) {
            return;
        }
        if (onPublicChatBottomListener.getChatMode() == 0 && !RTLive.getIns().isHost()) {
            GenseeToast.showToast(getContext(), getString(R.string.gl_chat_forbid_tip));
            return;
        }
        onPublicChatBottomListener.sendPublicMsg(text, text);
        etChat.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        }
    }

    /**
     * What the input bar asks of the chat panel.
     */
    public interface OnPublicChatBottomListener {
        /**
         * The "only me" switch changed: true shows only the own messages.
         */
        void querySelfMsg(boolean isSelected);

        void sendPublicMsg(String text, String htmlText);

        /**
         * @return 1 chat allowed, 0 forbidden
         */
        int getChatMode();
    }
}
