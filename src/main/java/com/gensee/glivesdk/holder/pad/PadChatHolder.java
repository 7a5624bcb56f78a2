/*
 * Drives the tablet public chat panel by registering with the MsgQueue singleton so that its list
 * callbacks (refresh, pull, load, cancel) become Handler messages, sent through the inherited
 * sendMessage, while the "only me" list is handed to a PublicChatSelfHolder. User actions run the
 * other way: sending, reaching the bottom, tapping the new-message bar or toggling self-only view
 * make MsgQueue fetch again, mostly on ThreadPool worker threads. The raw touch coordinates saved
 * by onTouch are read later by the long-press handler to place a copy popup. initComp must run
 * before show, showChatNewMsgs or any self-list callback, because it creates the adapter, the
 * layout reference and both helper holders.
 */
package com.gensee.glivesdk.holder.pad;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.InputBottomHolder;
import com.gensee.glivesdk.holder.chat.ChatHolder;
import com.gensee.glivesdk.holder.chat.NewMsgHolder;
import com.gensee.glivesdk.holder.chat.PublicChatSelfHolder;
import com.gensee.glivesdk.holder.chat.impl.PublicChatAdapter;
import com.gensee.glivesdk.util.GenseeUtils;
import com.gensee.glivesdk.view.PadPrivateDialog;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.utils.ThreadPool;

import java.util.Calendar;
import java.util.List;

public class PadChatHolder extends ChatHolder implements MsgQueue.OnPublicChatHolderListener, InputBottomHolder.OnPublicChatBottomListener, PublicChatSelfHolder.OnChatSelfHolderListener, AdapterView.OnItemLongClickListener, View.OnTouchListener, NewMsgHolder.OnNewMsgListener {
    private RelativeLayout lyPublicChat;
    private PublicChatSelfHolder mSelfLvHolder;

    private PadQcInputBottomHolder mInputBottomHolder;
    private NewMsgHolder mNewMsgHolder;
    private PadPrivateChatHolder padPrivateChatHolder;

    /**
     * Last raw screen coordinates seen by onTouch. onTouch returns false, so the list still
     * scrolls and clicks normally, and onItemLongClick reads these values to position the copy
     * popup.
     */
    private int nowRawX;
    private int nowRawY;

    public PadChatHolder(View view, Object bean) {
        super(view, bean);
        // Registers with the MsgQueue singleton so that its public-chat list callbacks arrive at
        // this holder.
        MsgQueue.getIns().setOnPublicChatHolderListener(this);
    }

    public void setPadQcInputBottomHolder(PadQcInputBottomHolder padQcTempBottomHolder) {
        this.mInputBottomHolder = padQcTempBottomHolder;
        // Null is accepted and leaves the bottom holder unset. In that case sendPublicMsg returns
        // right after sending, without scrolling to the latest messages.
        if (null != this.mInputBottomHolder) {
            this.mInputBottomHolder.setOnPublicChatBottomListener(this);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData(Object bean) {

    }

    @Override
    protected void initComp(Object value) {
        // Looked up before super.initComp(value); show() relies on this field being set.
        lyPublicChat = findViewById(R.id.public_chat_ly);
        super.initComp(value);
        // lvChat is configured only after super.initComp(value) returns.
        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onChatItemClick resolves the tapped row to a user. privateToUser ignores null,
                // so rows without a user open no dialog.
                UserInfo userInfo = onChatItemClick(position, id);
                privateToUser(userInfo);
            }
        });
        // Stored in the inherited adapter field, which onItemLongClick later indexes to find the
        // pressed message.
        adapter = new PublicChatAdapter();
        lvChat.setAdapter(adapter);
        lvChat.setOnItemLongClickListener(this);
        lvChat.setOnTouchListener(this);
        mSelfLvHolder = new PublicChatSelfHolder(findViewById(R.id.public_chat_my_ly), value);
        mSelfLvHolder.setOnChatSelfHolderListener(this);
        GenseeUtils.initChatResource(getContext().getApplicationContext());
        mNewMsgHolder = new NewMsgHolder(findViewById(R.id.new_msg_ly), null);
        mNewMsgHolder.setOnNewMsgListener(this);
    }

    @Override
    public boolean isLvBottom() {
        return getLvBottom();
    }

    @Override
    public void onCancelMsg(List<AbsChatMessage> val, boolean isLatest) {
        refreshMsg(MSG_CANCEL, val, isLatest);
    }


    @Override
    public void refreshMsg(List<AbsChatMessage> val, boolean isLatest) {
        refreshMsg(MSG_REFRESH, val, isLatest);
    }

    @Override
    public void onPullMsg(List<AbsChatMessage> val, boolean isLatest) {
        refreshMsg(MSG_PULL, val, isLatest);
    }

    @Override
    public void onLoadMsg(List<AbsChatMessage> val, boolean isLatest) {
        refreshMsg(MSG_LOAD, val, isLatest);
        // When the loaded page is the newest one, the read flag is stamped with the current time
        // on a worker thread, which keeps the UI thread free.
        if (isLatest) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    MsgQueue.getIns().updateRtChatMsgReadFlag(Calendar.getInstance().getTimeInMillis());
                }
            });
        }
    }

    /**
     * Puts the list in obj, the update kind in what, and isLatest under the key "LATEST" in the
     * data bundle, so the inherited handler receives all three in one message.
     */
    private void refreshMsg(int flag, List<AbsChatMessage> val, boolean isLatest) {
        Message message = new Message();
        message.obj = val;
        message.what = flag;
        Bundle b = new Bundle();
        b.putBoolean("LATEST", isLatest);
        message.setData(b);
        sendMessage(message);
    }


    @Override
    public void querySelfMsg(boolean isSelected) {
        if (null != mSelfLvHolder) {
            mSelfLvHolder.show(isSelected);
        }
        // Selected: fetches the current user's newest messages in the background. If there is no
        // self user, nothing is fetched. Deselected: shows the new-message bar with the queue's
        // pending count, then reloads the public list and clears the self list on the calling
        // thread.
        if (isSelected) {
            final UserInfo self = RTLive.getIns().getSelf();
            if (null != self) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        MsgQueue.getIns().getSelfLatestMsg(self.getId());
                    }
                });
            }
        } else {
            showChatNewMsgs(true, MsgQueue.getIns().getMsgCount());

            MsgQueue.getIns().getMsgList();
            MsgQueue.getIns().resetSelfList();
        }
    }

    @Override
    public void sendPublicMsg(String text, String htmlText) {
        if (null != chatImpl) {
            chatImpl.sendPublicMsg(text, htmlText);
        }

        if (null == mInputBottomHolder) {
            return;
        }
        // The two empty branches below mean there is nothing to do when the visible list is
        // already at the bottom and holds the newest page. Otherwise the bottom flag is set and
        // the newest page is requested in the background, so the sender sees their own message.
        if (mInputBottomHolder.isSelfSelected()) {
            if (null != mSelfLvHolder) {
                if (isSelfLvBottom() && MsgQueue.getIns().isSelfLatest()) {

                } else {
                    final UserInfo self = RTLive.getIns().getSelf();
                    if (null != self) {
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                mSelfLvHolder.resetLvBottom(true);
                                MsgQueue.getIns().getSelfLatestMsg(self.getId());
                            }
                        });
                    }
                }
            }
        } else {
            if (getLvBottom() && MsgQueue.getIns().isPublicLatest()) {

            } else {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        setLvBottom(true);
                        MsgQueue.getIns().getLatestMsgsList();
                    }
                });
            }
        }
    }

    @Override
    public int getChatMode() {
        return chatImpl.getChatMode();
    }

    @Override
    public void refreshSelfMsg(final List<AbsChatMessage> val, boolean isLatest) {
        // An empty result posts the "only me" hint to the UI thread, while the list refresh is
        // still forwarded. val must not be null, because size() is called on it.
        post(new Runnable() {
            @Override
            public void run() {
                if (val.size() <= 0 && null != mInputBottomHolder) {
                    mInputBottomHolder.onlyMeMsg(getString(R.string.gl_chat_only_me));
                }
            }
        });
        if (null != mSelfLvHolder) {
            mSelfLvHolder.refreshMsg(PublicChatSelfHolder.MSG_SELF_REFRESH, val, isLatest);
        }
    }

    @Override
    public void onPullSelfMsg(List<AbsChatMessage> val, boolean isLatest) {
        if (null != mSelfLvHolder) {
            mSelfLvHolder.refreshMsg(PublicChatSelfHolder.MSG_SELF_PULL, val, isLatest);
        }
    }

    @Override
    public void onLoadSelfMsg(List<AbsChatMessage> val, boolean isLatest) {
        if (null != mSelfLvHolder) {
            mSelfLvHolder.refreshMsg(PublicChatSelfHolder.MSG_SELF_LOAD, val, isLatest);
        }
    }

    @Override
    public void onSelfCancelMsg(List<AbsChatMessage> val, boolean isLatest) {
        mSelfLvHolder.refreshMsg(PublicChatSelfHolder.MSG_SELF_CANCEL, val, isLatest);
    }

    @Override
    public void show(boolean show) {
        // Depends on lyPublicChat, which initComp assigns.
        lyPublicChat.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    public boolean isSelfLvBottom() {
        // Returns false while the self holder has not been created yet.
        return null != mSelfLvHolder && mSelfLvHolder.getLvBottom();
    }

    @Override
    protected void refresh() {
        // Queue work runs on a worker thread and nothing is returned here. The list changes only
        // when the queue calls back.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgQueue.getIns().onMessageFresh();
            }
        });
    }

    @Override
    protected void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgQueue.getIns().onMessageLoadMore();
            }
        });
    }

    /**
     * 私聊
     */
    @Override
    public void privateToUser(UserInfo userInfo) {
        if (null == userInfo) {
            return;
        }
        PadPrivateDialog.Builder builder = new PadPrivateDialog.Builder(getContext());
        PadPrivateDialog dialog = builder.create(userInfo);
        dialog.show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the list position before indexing the adapter, so row 1 maps to
        // adapter item 0. Messages with empty text still consume the long press and show no popup.
        AbsChatMessage chatMessage = (AbsChatMessage) adapter.getItem(position - 1);
        boolean isHongbaoItem = false;
        String showText = chatMessage.getText();
        if (TextUtils.isEmpty(showText)) {
            return true;
        }
        // Converts HTML to plain text. Escaped tags survive as literal text, so
        // "&lt;span&gt;hi&lt;/span&gt;" becomes "<span>hi</span>". The next step strips the 6- and
        // 7-character wrapper to leave "hi".
        showText = Html.fromHtml(showText).toString();

        if (showText.startsWith("<span>") && showText.endsWith("</span>")) {
            showText = showText.substring("<span>".length(), showText.length() - "</span>".length());
        }
        View anchorView = null;
        // Red-packet rows anchor the popup on their own text view, and other rows anchor it on
        // content_tv.
        if (chatMessage instanceof HongbaoMessage) {
            isHongbaoItem = true;
            anchorView = view.findViewById(R.id.hb_msg_tv);
        } else {
            isHongbaoItem = false;
            anchorView = view.findViewById(R.id.content_tv);
        }
        showCopyPopupWindow(anchorView, isHongbaoItem, nowRawX, nowRawY, showText);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        nowRawX = (int) event.getRawX();
        nowRawY = (int) event.getRawY();

        return false;
    }

    @Override
    protected void onScrollToBottom(boolean bBottom) {
        super.onScrollToBottom(bBottom);
        // Only acts on reaching the bottom while the newest page is loaded. A zero unread count
        // returns early, so repeated bottom hits do not stamp the read time again. Otherwise the
        // count is cleared, the bar is hidden and the read time is recorded in the background.
        if (bBottom) {
            if (MsgQueue.getIns().isPublicLatest()) {
                if(MsgQueue.getIns().getMsgCount() == 0) {
                    return;
                }
                MsgQueue.getIns().setMsgCount(0);
                showChatNewMsgs(false, 0);
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        MsgQueue.getIns().updateRtChatMsgReadFlag(Calendar.getInstance().getTimeInMillis());
                    }
                });
            }
        }
    }

    @Override
    public void showChatNewMsgs(boolean bShow, int msgCount) {
        // Requires initComp to have created mNewMsgHolder.
        mNewMsgHolder.setNewMsg(bShow, msgCount);
    }

    @Override
    public void onNewMsgCount(int msgCount) {
        showChatNewMsgs(true, msgCount);
    }


    @Override
    public void onNewMsgClick() {
        // Jumping to the newest messages sets the bottom flag first, so the reloaded list stays
        // pinned to the end.
        setLvBottom(true);
        MsgQueue.getIns().getLatestMsgsList();
    }
}
