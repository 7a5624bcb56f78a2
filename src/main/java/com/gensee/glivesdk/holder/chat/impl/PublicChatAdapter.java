/*
 * Binds chat messages to gl_chat_item rows through AbstractAdapter's createView and
 * createViewHolder pair. ChatViewHolder looks up the three TextViews once in initView, then fills
 * them for each position in initValue. Sender and receiver ids are compared with RTLive's self
 * user to swap in the localized "me" label.
 */
package com.gensee.glivesdk.holder.chat.impl;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.routine.UserInfo;

/**
 * Chat rows: the sender's name ("me" for the own messages, "name → receiver" for private ones)
 * and the message text (html) in content_tv, or for a red packet its wishes in hb_msg_tv.
 */
public class PublicChatAdapter extends AbstractAdapter {

    @Override
    protected View createView(Context context) {
        // The row is inflated without a parent, so layout_ attributes on the row's root element
        // are not applied.
        return LayoutInflater.from(context).inflate(R.layout.gl_chat_item, null);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new ChatViewHolder(view);
    }

    private class ChatViewHolder extends AbstractViewHolder {
        private TextView tvName;
        private TextView tvContent;
        private TextView tvHbMsg;

        ChatViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            tvName = view.findViewById(R.id.chat_name_tv);
            tvContent = view.findViewById(R.id.content_tv);
            tvHbMsg = view.findViewById(R.id.hb_msg_tv);
        }

        @Override
        public void initValue(int position) {
            // The cast assumes every item is an AbsChatMessage, as ChatHolder supplies through
            // notifyData.
            AbsChatMessage msg = (AbsChatMessage) getItem(position);
            Context context = tvName.getContext();
            String name = nameOf(context, msg.getSendUserId(), msg.getSendUserName());
            if (msg instanceof PrivateMessage) {
                PrivateMessage pm = (PrivateMessage) msg;
                // Example: for an own private message the row reads the gl_chat_me text, then " →
                // ", then the receiver's name.
                name = name + " → " + nameOf(context, pm.getReceiveUserId(), pm.getReceiveUserName());
            }
            tvName.setText(name);
            // A null text becomes "", so Html.fromHtml always gets a string.
            String text = null == msg.getText() ? "" : msg.getText();
            if (msg instanceof HongbaoMessage) {
                // Both branches set both views' visibility because rows are recycled: a row last
                // used for a red packet would otherwise keep content_tv hidden.
                tvContent.setVisibility(View.GONE);
                tvHbMsg.setVisibility(View.VISIBLE);
                tvHbMsg.setText(Html.fromHtml(text));
            } else {
                tvHbMsg.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                // The text is parsed as HTML, so tags show as formatting and entities are decoded.
                tvContent.setText(Html.fromHtml(text));
            }
        }

        private String nameOf(Context context, long userId, String name) {
            UserInfo self = RTLive.getIns().getSelf();
            // With no self user yet, no name is replaced by the "me" label.
            if (null != self && self.getId() == userId) {
                return context.getString(R.string.gl_chat_me);
            }
            // A null name gives "", so a private row can read " → " with a name missing on either
            // side.
            return null == name ? "" : name;
        }
    }
}
