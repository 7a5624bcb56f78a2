package com.gensee.glivesdk.holder.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.holder.chat.impl.ChatImpl;
import com.gensee.glivesdk.holder.chat.impl.PublicChatAdapter;
import com.gensee.glivesdk.util.GenseeToast;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;

import java.util.List;

/**
 * A chat message list. The value is the ChatImpl that sends. Pages of messages arrive as Messages
 * (what 10000 refresh, 10001 withdraw, 10002 pull, 10003 load; obj the list, Bundle key "LATEST"
 * whether it ends with the newest message). Stopping the scroll at the top asks for older messages
 * (refresh), at the bottom of a page that is not the newest for newer ones (loadMore). The list
 * has one header row, the "loading" line shown while older messages are on their way.
 */
public abstract class ChatHolder extends BaseHolder implements AbsListView.OnScrollListener {
    protected static final int MSG_REFRESH = 10000;
    protected static final int MSG_CANCEL = 10001;
    protected static final int MSG_PULL = 10002;
    protected static final int MSG_LOAD = 10003;

    protected ListView lvChat;
    protected AbstractAdapter adapter;
    protected ChatImpl chatImpl;
    // Written from worker threads (sendPublicMsg) and read by the message queue.
    private volatile boolean lvBottom = true;
    // Where the list was last seen; lvBottom follows only its changes, so a layout pass keeps a setLvBottom(true).
    private boolean seenBottom = true;
    private boolean isLatest = true;
    private TextView tvLoading;
    private PopupWindow copyPopupWindow;

    public ChatHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initComp(Object value) {
        if (value instanceof ChatImpl) {
            chatImpl = (ChatImpl) value;
        }
        lvChat = findViewById(getListViewId());
        tvLoading = new TextView(getContext());
        tvLoading.setGravity(Gravity.CENTER);
        int padding = (int) (6 * getContext().getResources().getDisplayMetrics().density);
        tvLoading.setPadding(padding, padding, padding, padding);
        tvLoading.setTextColor(Color.GRAY);
        tvLoading.setText(R.string.gl_chat_loading);
        tvLoading.setVisibility(View.GONE);
        LinearLayout header = new LinearLayout(getContext());
        header.addView(tvLoading, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lvChat.addHeaderView(header, null, false);
        adapter = new PublicChatAdapter();
        lvChat.setAdapter(adapter);
        lvChat.setOnScrollListener(this);
    }

    /**
     * Id of this holder's ListView inside rootView.
     */
    protected int getListViewId() {
        return R.id.chat_lv;
    }

    /**
     * Asks for older messages; the answer comes back as MSG_PULL.
     */
    protected abstract void refresh();

    /**
     * Asks for newer messages; the answer comes back as MSG_LOAD.
     */
    protected abstract void loadMore();

    /**
     * After each scroll or layout: the list is (true) or is not (false) at its bottom.
     */
    protected void onScrollToBottom(boolean bBottom) {

    }

    public boolean getLvBottom() {
        return lvBottom;
    }

    /**
     * true makes the next page that arrives scroll to its end.
     */
    public void setLvBottom(boolean bottom) {
        lvBottom = bottom;
    }

    /**
     * @return whom to chat privately with about the message at the list position: its sender, or
     * for an own private message its receiver; null for the header, other own messages and users no
     * longer in the room
     */
    protected UserInfo onChatItemClick(int position, long id) {
        int index = position - lvChat.getHeaderViewsCount();
        if (index < 0 || index >= adapter.getCount()) {
            return null;
        }
        AbsChatMessage msg = (AbsChatMessage) adapter.getItem(index);
        UserInfo self = RTLive.getIns().getSelf();
        if (null != self && self.getId() == msg.getSendUserId()) {
            if (msg instanceof PrivateMessage) {
                return UserManager.getIns().getUserByUserId(((PrivateMessage) msg).getReceiveUserId());
            }
            return null;
        }
        return UserManager.getIns().getUserByUserId(msg.getSendUserId());
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what >= MSG_REFRESH && msg.what <= MSG_LOAD) {
            @SuppressWarnings("unchecked")
            List<AbsChatMessage> list = (List<AbsChatMessage>) msg.obj;
            showMsgs(msg.what, list, msg.getData().getBoolean("LATEST"));
        }
    }

    /**
     * Shows a page. At the bottom, a refresh, withdraw or load of the newest page scrolls to its
     * end; otherwise the first message in sight stays where it was (a pull thus keeps the reader in
     * place with the older messages above).
     */
    protected void showMsgs(int what, List<AbsChatMessage> list, boolean latest) {
        isLatest = latest;
        if (what == MSG_PULL) {
            tvLoading.setVisibility(View.GONE);
        }
        Object anchor = null;
        int anchorTop = 0;
        int first = lvChat.getFirstVisiblePosition();
        int headers = lvChat.getHeaderViewsCount();
        for (int i = 0; i < lvChat.getChildCount(); i++) {
            int index = first + i - headers;
            if (index >= 0 && index < adapter.getCount()) {
                anchor = adapter.getItem(index);
                anchorTop = lvChat.getChildAt(i).getTop();
                break;
            }
        }
        adapter.notifyData(list);
        if (lvBottom && what != MSG_PULL && (latest || what != MSG_LOAD)) {
            lvChat.setSelection(lvChat.getCount() - 1);
        } else if (null != anchor && list.indexOf(anchor) >= 0) {
            lvChat.setSelectionFromTop(list.indexOf(anchor) + headers, anchorTop);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        if (lvChat.getFirstVisiblePosition() == 0 && adapter.getCount() > 0 && tvLoading.getVisibility() != View.VISIBLE) {
            tvLoading.setVisibility(View.VISIBLE);
            refresh();
        } else if (lvBottom && !isLatest) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (visibleItemCount == 0) {
            return; // not laid out yet
        }
        boolean bottom = false;
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            View last = view.getChildAt(visibleItemCount - 1);
            bottom = null == last || last.getBottom() <= view.getHeight() - view.getPaddingBottom();
        }
        if (bottom != seenBottom) {
            seenBottom = lvBottom = bottom;
        }
        onScrollToBottom(bottom);
    }

    /**
     * Long-press popup with one "copy" button that puts text on the clipboard. It opens at the
     * touch point (x, y screen coordinates), or above the card for a red-packet row.
     */
    protected void showCopyPopupWindow(View anchorView, boolean isHongbao, int x, int y, final String text) {
        if (null != copyPopupWindow && copyPopupWindow.isShowing()) {
            copyPopupWindow.dismiss();
        }
        TextView tvCopy = new TextView(getContext());
        int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        tvCopy.setPadding(padding * 2, padding, padding * 2, padding);
        tvCopy.setTextColor(Color.WHITE);
        tvCopy.setBackgroundColor(0xcc000000);
        tvCopy.setText(R.string.gl_chat_copy);
        tvCopy.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(tvCopy, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != cm) {
                    cm.setPrimaryClip(ClipData.newPlainText("chat", text));
                    GenseeToast.showToast(getContext(), getString(R.string.gl_chat_copied));
                }
                popupWindow.dismiss();
            }
        });
        View parent = null == anchorView ? lvChat : anchorView;
        if (isHongbao && null != anchorView) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            x = location[0] + (anchorView.getWidth() - tvCopy.getMeasuredWidth()) / 2;
            y = location[1];
        } else {
            x = x - tvCopy.getMeasuredWidth() / 2;
        }
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y - tvCopy.getMeasuredHeight()));
        copyPopupWindow = popupWindow;
    }
}
