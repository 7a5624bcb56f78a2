package com.gensee.holder.chat.impl;

import com.gensee.entity.chat.AbsChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live SDK's chat message store: keeps every public message in memory and shows the
 * chat panel a window of them (a page), moved to older messages by onMessageFresh and to newer ones
 * by onMessageLoadMore. A second window over the current user's own messages serves the "only me"
 * list. Every result goes to the OnPublicChatHolderListener as a new list.
 */
public class MsgQueue {
    public static final int PAGE = 20;
    private static final int MAX = 2 * PAGE;
    private static final MsgQueue ins = new MsgQueue();
    private final List<AbsChatMessage> msgs = new ArrayList<>();
    private final int[] pub = new int[2];  // window [start, end) over msgs
    private final int[] self = new int[2]; // window [start, end) over the own messages
    private long selfId;                   // 0 while the "only me" list is not shown
    private int msgCount;
    private OnPublicChatHolderListener listener;

    public static MsgQueue getIns() {
        return ins;
    }

    public synchronized void setOnPublicChatHolderListener(OnPublicChatHolderListener listener) {
        this.listener = listener;
    }

    public synchronized void clear() {
        msgs.clear();
        pub[0] = pub[1] = self[0] = self[1] = 0;
        selfId = 0;
        msgCount = 0;
    }

    /**
     * A message reached the room. A window showing the newest messages takes it in (sliding on when
     * its list is at the bottom); otherwise a message from someone else raises the new-message count.
     */
    public synchronized void addMsg(AbsChatMessage msg) {
        boolean latest = isPublicLatest();
        msgs.add(msg);
        boolean bottom = null != listener && listener.isLvBottom();
        if (latest) {
            grow(pub, msgs.size(), bottom);
            if (null != listener) {
                listener.refreshMsg(window(msgs, pub), true);
            }
        }
        if ((!latest || !bottom) && msg.getSendUserId() != selfId) {
            msgCount++;
            if (null != listener) {
                listener.showChatNewMsgs(true, msgCount);
            }
        }
        if (0 != selfId && msg.getSendUserId() == selfId) {
            List<AbsChatMessage> own = selfMsgs();
            if (self[1] == own.size() - 1) {
                grow(self, own.size(), null != listener && listener.isSelfLvBottom());
                if (null != listener) {
                    listener.refreshSelfMsg(window(own, self), true);
                }
            }
        }
    }

    /** A message was withdrawn: it leaves both lists. */
    public synchronized void cancelMsg(String msgId) {
        List<AbsChatMessage> own = selfMsgs();
        for (int i = 0; i < msgs.size(); i++) {
            AbsChatMessage msg = msgs.get(i);
            if (msg.getId().equals(msgId)) {
                msgs.remove(i);
                shift(pub, i);
                int j = own.indexOf(msg);
                if (j >= 0) {
                    own.remove(j);
                    shift(self, j);
                }
                if (null != listener) {
                    listener.onCancelMsg(window(msgs, pub), isPublicLatest());
                    if (0 != selfId) {
                        listener.onSelfCancelMsg(window(own, self), self[1] == own.size());
                    }
                }
                return;
            }
        }
    }

    public synchronized void getLatestMsgsList() {
        latest(pub, msgs.size());
        if (null != listener) {
            listener.refreshMsg(window(msgs, pub), true);
        }
    }

    /** Shows the current public window again. */
    public synchronized void getMsgList() {
        if (null != listener) {
            listener.refreshMsg(window(msgs, pub), isPublicLatest());
        }
    }

    /** Opens the "only me" list on the newest own messages. */
    public synchronized void getSelfLatestMsg(long selfId) {
        this.selfId = selfId;
        List<AbsChatMessage> own = selfMsgs();
        latest(self, own.size());
        if (null != listener) {
            listener.refreshSelfMsg(window(own, self), true);
        }
    }

    public synchronized void resetSelfList() {
        selfId = 0;
        self[0] = self[1] = 0;
    }

    public synchronized boolean isPublicLatest() {
        return pub[1] == msgs.size();
    }

    public synchronized boolean isSelfLatest() {
        return self[1] == selfMsgs().size();
    }

    public synchronized int getMsgCount() {
        return msgCount;
    }

    public synchronized void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /** Everything sent up to time (ms) has been read. No read flags are kept here; the count is the holder's (setMsgCount). */
    public void updateRtChatMsgReadFlag(long time) {
    }

    /** Pull: the public window moves one page towards older messages. */
    public synchronized void onMessageFresh() {
        older(pub);
        if (null != listener) {
            listener.onPullMsg(window(msgs, pub), isPublicLatest());
        }
    }

    /** Load: the public window moves one page towards newer messages. */
    public synchronized void onMessageLoadMore() {
        newer(pub, msgs.size());
        if (null != listener) {
            listener.onLoadMsg(window(msgs, pub), isPublicLatest());
        }
    }

    public synchronized void onSelfMessageFresh() {
        List<AbsChatMessage> own = selfMsgs();
        older(self);
        if (null != listener) {
            listener.onPullSelfMsg(window(own, self), self[1] == own.size());
        }
    }

    public synchronized void onSelfMessageLoadMore() {
        List<AbsChatMessage> own = selfMsgs();
        newer(self, own.size());
        if (null != listener) {
            listener.onLoadSelfMsg(window(own, self), self[1] == own.size());
        }
    }

    private List<AbsChatMessage> selfMsgs() {
        List<AbsChatMessage> own = new ArrayList<>();
        for (AbsChatMessage msg : msgs) {
            if (0 != selfId && msg.getSendUserId() == selfId) {
                own.add(msg);
            }
        }
        return own;
    }

    private static List<AbsChatMessage> window(List<AbsChatMessage> list, int[] w) {
        return new ArrayList<>(list.subList(w[0], w[1]));
    }

    private static void latest(int[] w, int size) {
        w[1] = size;
        w[0] = Math.max(0, size - PAGE);
    }

    /** The window's end follows the list; at the bottom its start follows too, so it keeps MAX. */
    private static void grow(int[] w, int size, boolean slide) {
        w[1] = size;
        if (slide) {
            w[0] = Math.max(w[0], size - MAX);
        }
    }

    private static void older(int[] w) {
        w[0] = Math.max(0, w[0] - PAGE);
        w[1] = Math.min(w[1], w[0] + MAX);
    }

    private static void newer(int[] w, int size) {
        w[1] = Math.min(size, w[1] + PAGE);
        w[0] = Math.max(w[0], w[1] - MAX);
    }

    private static void shift(int[] w, int removed) {
        if (removed < w[0]) {
            w[0]--;
        }
        if (removed < w[1]) {
            w[1]--;
        }
    }

    /**
     * The chat panel: receives the public window (refresh, pull, load, withdraw), the "only me"
     * window and the new-message count.
     */
    public interface OnPublicChatHolderListener {
        boolean isLvBottom();

        boolean isSelfLvBottom();

        void refreshMsg(List<AbsChatMessage> val, boolean isLatest);

        void onPullMsg(List<AbsChatMessage> val, boolean isLatest);

        void onLoadMsg(List<AbsChatMessage> val, boolean isLatest);

        void onCancelMsg(List<AbsChatMessage> val, boolean isLatest);

        void refreshSelfMsg(List<AbsChatMessage> val, boolean isLatest);

        void onPullSelfMsg(List<AbsChatMessage> val, boolean isLatest);

        void onLoadSelfMsg(List<AbsChatMessage> val, boolean isLatest);

        void onSelfCancelMsg(List<AbsChatMessage> val, boolean isLatest);

        void showChatNewMsgs(boolean bShow, int msgCount);
    }
}
