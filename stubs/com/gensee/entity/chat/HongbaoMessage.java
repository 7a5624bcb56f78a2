package com.gensee.entity.chat;

/**
 * Stand-in for the live SDK's chat line announcing a red packet: sent by the packet's sender, its
 * text is the packet's wishes.
 */
public class HongbaoMessage extends AbsChatMessage {
    public HongbaoMessage(long sendUserId, String sendUserName, String text) {
        super(sendUserId, sendUserName, text);
    }
}
