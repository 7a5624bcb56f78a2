package com.gensee.glivesdk.rx;

/**
 * The events carried by RxBus.
 */
public class RxEvent {

    /**
     * Number of praises batched in the last second (for the "xN" effect).
     */
    public static class OnPraiseTotalEvent {
        private final int nTotal;

        public OnPraiseTotalEvent(int nTotal) {
            this.nTotal = nTotal;
        }

        public int getnTotal() {
            return nTotal;
        }
    }

    /**
     * One praise, with the chat text that announces it.
     */
    public static class OnPraiseNotify {
        private final long senderId;
        private final String senderName;
        private final String msg;

        public OnPraiseNotify(long receiverId, String receiverName, long senderId, String senderName, String msg) {
            this.senderId = senderId;
            this.senderName = senderName;
            this.msg = msg;
        }

        public long getSenderId() {
            return senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * A medal was given to a user (name is "me" for self).
     */
    public static class OnMedalNotify {
        private final String name;

        public OnMedalNotify(String name, long userId) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** Praise sending may have become possible or impossible (rostrum or quota changed). */
    public static class OnPraiseEnableEvent {
    }

    /** The rostrum user's medal count should be shown again. */
    public static class OnShowMedalCountEvent {
    }

    /** Nobody is on the rostrum: hide the medal/praise count. */
    public static class OnGoneMedalCountEvent {
    }

    /** The rostrum user changed. */
    public static class OnRostrumEvent {
    }

    /** The custom service was enabled or disabled. */
    public static class CustomServiceEvent {
    }

    /** The host tapped roll call in the More panel. */
    public static class RollCallClickEvent {
    }
}
