package com.gensee.glivesdk.holder.pad;

/**
 * Pad private chat. The pad opens private chats in PadPrivateDialog; this only names the type
 * PadChatHolder keeps a field of.
 */
public class PadPrivateChatHolder {
}
