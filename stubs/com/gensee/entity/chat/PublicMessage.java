package com.gensee.entity.chat;

/**
 * Stand-in for the live SDK's public chat message.
 */
public class PublicMessage extends AbsChatMessage {
    public PublicMessage(long sendUserId, String sendUserName, String text) {
        super(sendUserId, sendUserName, text);
    }
}
