/*
 * Mutable record pairing a user id and display name with a praise or medal count. The constructor
 * sets all three fields, and each can be changed later through its setter.
 */
package com.gensee.glivesdk.holder.medalpraise;

/**
 * One user's received praise or medal total: name, count and user id.
 */
public class MedalPraiseCount {
    private String name;
    private int count;
    private long userid;

    public MedalPraiseCount(String name, int count, long userid) {
        this.name = name;
        this.count = count;
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
