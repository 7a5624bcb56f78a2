package com.gensee.entity.chat;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the live SDK's chat message: a unique id, the sender and the (html) text.
 */
public abstract class AbsChatMessage {
    private static final AtomicLong ids = new AtomicLong();
    private final String id = "msg" + ids.incrementAndGet();
    private final long sendUserId;
    private final String sendUserName;
    private final String text;

    protected AbsChatMessage(long sendUserId, String sendUserName, String text) {
        this.sendUserId = sendUserId;
        this.sendUserName = sendUserName;
        this.text = text;
    }

    public String getId() {
        return id;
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
