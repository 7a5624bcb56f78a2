/*
 * Shows the current user's own messages in chat_self_lv and reuses ChatHolder's paging and scroll
 * logic. refresh and loadMore ask MsgQueue for pages on a ThreadPool worker. Pages come back
 * through refreshMsg, which wraps each page in a Message with a "LATEST" flag and sends it to the
 * main-looper handler. handleMessage maps this holder's codes onto ChatHolder's codes and calls
 * showMsgs. Tapped rows are resolved to a user, who is passed to the listener.
 */
package com.gensee.glivesdk.holder.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;

import java.util.List;

/**
 * The "only me" list: the current user's own messages, paged like the public list. Its pages come
 * through refreshMsg with what 10004 (refresh), 10005 (pull), 10006 (load) and 10007 (withdraw).
 */
public class PublicChatSelfHolder extends ChatHolder {
    /**
     * These codes do not overlap ChatHolder's 10000–10003. The overridden handleMessage does not
     * call super, so a page sent here with one of those codes is dropped by its default case.
     */
    public static final int MSG_SELF_REFRESH = 10004;
    public static final int MSG_SELF_PULL = 10005;
    public static final int MSG_SELF_LOAD = 10006;
    public static final int MSG_SELF_CANCEL = 10007;

    private OnChatSelfHolderListener onChatSelfHolderListener;

    public PublicChatSelfHolder(View rootView, Object value) {
        super(rootView, value);
    }

    public void setOnChatSelfHolderListener(OnChatSelfHolderListener onChatSelfHolderListener) {
        this.onChatSelfHolderListener = onChatSelfHolderListener;
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        // super.initComp must run first, because it finds lvChat through getListViewId and
        // attaches the header, adapter and scroll listener that the item listener below relies on.
        super.initComp(value);
        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes the header row. onChatItemClick subtracts it and returns
                // null for the header and for own public messages, so tapping those opens no
                // private chat.
                UserInfo userInfo = onChatItemClick(position, id);
                if (null != userInfo && null != onChatSelfHolderListener) {
                    onChatSelfHolderListener.privateToUser(userInfo);
                }
            }
        });
        // The list starts hidden. For false the overridden show leaves lvBottom as it is.
        show(false);
    }

    @Override
    protected int getListViewId() {
        return R.id.chat_self_lv;
    }

    /**
     * Opening the list starts at its bottom, where the newest own messages are.
     */
    @Override
    public void show(boolean show) {
        if (show) {
            // With lvBottom true, the next refresh or withdraw page, or a load page marked latest,
            // scrolls to its end in showMsgs.
            setLvBottom(true);
        }
        super.show(show);
    }

    public void resetLvBottom(boolean bottom) {
        setLvBottom(bottom);
    }

    /**
     * May be called from any thread; the page is shown on the main thread.
     */
    public void refreshMsg(int what, List<AbsChatMessage> val, boolean isLatest) {
        Message message = new Message();
        message.obj = val;
        message.what = what;
        Bundle b = new Bundle();
        // The key must match the one ChatHolder.handleMessage reads. False means newer pages
        // exist, so stopping at the bottom triggers loadMore.
        b.putBoolean("LATEST", isLatest);
        message.setData(b);
        // The list is stored in obj as is and read later on the main thread, so the caller must
        // not change it after this call.
        sendMessage(message);
    }

    @Override
    protected void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        List<AbsChatMessage> list = (List<AbsChatMessage>) msg.obj;
        boolean latest = msg.getData().getBoolean("LATEST");
        switch (msg.what) {
            case MSG_SELF_REFRESH:
                showMsgs(MSG_REFRESH, list, latest);
                break;
            case MSG_SELF_PULL:
                showMsgs(MSG_PULL, list, latest);
                break;
            case MSG_SELF_LOAD:
                showMsgs(MSG_LOAD, list, latest);
                break;
            case MSG_SELF_CANCEL:
                showMsgs(MSG_CANCEL, list, latest);
                break;
            default:
                break;
        }
    }

    @Override
    protected void refresh() {
        // Runs off the main thread. ChatHolder shows the loading header before calling this, and
        // only a page sent back as MSG_SELF_PULL hides it again.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgQueue.getIns().onSelfMessageFresh();
            }
        });
    }

    @Override
    protected void loadMore() {
        // ChatHolder calls this at every idle stop at the bottom while the last page was not
        // latest, so it may run again until a page with LATEST true arrives.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgQueue.getIns().onSelfMessageLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    public interface OnChatSelfHolderListener {
        /**
         * A message in the "only me" list was tapped: open a private chat with its sender.
         */
        void privateToUser(UserInfo userInfo);
    }
}
