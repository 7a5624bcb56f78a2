package com.gensee.hongbao;

/**
 * Stand-in for the live SDK's record of one grab of a red packet: who, how much, when (seconds).
 */
public class GrabInfo {
    private final long userId;
    private final String userName;
    private final int money;
    private final long time;

    public GrabInfo(long userId, String userName, int money, long time) {
        this.userId = userId;
        this.userName = userName;
        this.money = money;
        this.time = time;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getMoney() {
        return money;
    }

    public long getTime() {
        return time;
    }
}
