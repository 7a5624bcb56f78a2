package com.gensee.hongbao;

/**
 * Stand-in for the live SDK's record of one grab of a red packet: who, how much, when (seconds).
 */
public class GrabInfo {
    private final long userId;
    private final int money;
    private final long time;

    public GrabInfo(long userId, int money, long time) {
        this.userId = userId;
        this.money = money;
        this.time = time;
    }

    public long getUserId() {
        return userId;
    }

    public int getMoney() {
        return money;
    }

    public long getTime() {
        return time;
    }
}
