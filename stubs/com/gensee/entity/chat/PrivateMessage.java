package com.gensee.entity.chat;

/**
 * Stand-in for the live SDK's private chat message: a chat message with its receiver.
 */
public class PrivateMessage extends AbsChatMessage {
    private final long receiveUserId;
    private final String receiveUserName;

    public PrivateMessage(long sendUserId, String sendUserName, long receiveUserId, String receiveUserName,
                          String text) {
        super(sendUserId, sendUserName, text);
        this.receiveUserId = receiveUserId;
        this.receiveUserName = receiveUserName;
    }

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }
}
