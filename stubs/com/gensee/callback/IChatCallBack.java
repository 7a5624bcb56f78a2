package com.gensee.callback;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;

/**
 * Stand-in for the live SDK's chat callback.
 */
public interface IChatCallBack {
    /** A public message (also the own ones, and red-packet lines) reached the room. */
    void onChatWithPublic(AbsChatMessage msg);

    /** A private message to or from the current user. */
    void onChatWithPerson(PrivateMessage msg);

    /** A public message was withdrawn. */
    void onChatCancel(String msgId);
}
