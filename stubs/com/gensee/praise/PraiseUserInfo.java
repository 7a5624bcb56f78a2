package com.gensee.praise;

/**
 * Stand-in for the live SDK's praise/medal counters of one user: received total and remaining quota.
 */
public class PraiseUserInfo {
    private final long userId;
    private final String userName;
    private final int recv;
    private final int remain;

    public PraiseUserInfo(long userId, String userName, int recv, int remain) {
        this.userId = userId;
        this.userName = userName;
        this.recv = recv;
        this.remain = remain;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getRecv() {
        return recv;
    }

    public int getRemain() {
        return remain;
    }
}
