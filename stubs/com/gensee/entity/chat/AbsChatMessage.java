package com.gensee.entity.chat;

/**
 * Stand-in for the live SDK's chat message: the sender and the (html) text.
 */
public abstract class AbsChatMessage {
    private final long sendUserId;
    private final String sendUserName;
    private final String text;

    protected AbsChatMessage(long sendUserId, String sendUserName, String text) {
        this.sendUserId = sendUserId;
        this.sendUserName = sendUserName;
        this.text = text;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getText() {
        return text;
    }
}
