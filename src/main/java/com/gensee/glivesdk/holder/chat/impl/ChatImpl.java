package com.gensee.glivesdk.holder.chat.impl;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.holder.chat.impl.MsgQueue;

/**
 * The room's chat callback (register it with RTLive.setChatCallback): every message, public or
 * private to or from the current user, goes into the MsgQueue, which pages it to the chat panel;
 * a withdrawn one leaves it. Sending and the chat mode go through RTLive.
 */
public class ChatImpl implements IChatCallBack {

    @Override
    public void onChatWithPublic(AbsChatMessage msg) {
        MsgQueue.getIns().addMsg(msg);
    }

    @Override
    public void onChatWithPerson(PrivateMessage msg) {
        MsgQueue.getIns().addMsg(msg);
    }

    @Override
    public void onChatCancel(String msgId) {
        MsgQueue.getIns().cancelMsg(msgId);
    }

    public void sendPublicMsg(String text, String rich) {
        RTLive.getIns().chatSendPublic(text, rich);
    }

    /**
     * @return 1 chat allowed, 0 forbidden
     */
    public int getChatMode() {
        return RTLive.getIns().getRtSdk().getChatMode();
    }
}
