package com.gensee.hongbao;

/**
 * Stand-in for the live SDK's red packet: id, type (0 random, 1 average, 3 direct), money in its
 * smallest unit split into count shares, sender, receiver of a direct packet and the wishes text.
 */
public class HongbaoInfo {
    private final String id;
    private final int type;
    private final int money;
    private final int count;
    private final long fromUserId;
    private final String fromUserName;
    private final long toUser;
    private final String wishes;

    public HongbaoInfo(String id, int type, int money, int count, long fromUserId, String fromUserName,
                       long toUser, String wishes) {
        this.id = id;
        this.type = type;
        this.money = money;
        this.count = count;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.toUser = toUser;
        this.wishes = wishes;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public long getToUser() {
        return toUser;
    }

    public String getWishes() {
        return wishes;
    }
}
