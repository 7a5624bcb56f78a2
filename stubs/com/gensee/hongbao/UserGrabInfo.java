package com.gensee.hongbao;

/**
 * Stand-in for the live SDK's entry of the current user's own grabs: the packet's sender name, the
 * money grabbed, the grab time in seconds and whether it was the best share of a random packet.
 */
public class UserGrabInfo {
    private final String userName;
    private final int money;
    private final long grabTime;
    private final boolean best;

    public UserGrabInfo(String userName, int money, long grabTime, boolean best) {
        this.userName = userName;
        this.money = money;
        this.grabTime = grabTime;
        this.best = best;
    }

    public String getUserName() {
        return userName;
    }

    public int getMoney() {
        return money;
    }

    public long getGrabTime() {
        return grabTime;
    }

    public boolean isBest() {
        return best;
    }
}
