package com.gensee.user;

import com.gensee.routine.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the live SDK's user list: the room stand-in (RtSdk) adds and removes users as they
 * join and leave.
 */
public class UserManager {
    private static final UserManager ins = new UserManager();
    private final Map<Long, UserInfo> users = new ConcurrentHashMap<>();

    public static UserManager getIns() {
        return ins;
    }

    public UserInfo getUserByUserId(long userId) {
        return users.get(userId);
    }

    public void addUser(UserInfo user) {
        users.put(user.getId(), user);
    }

    public void removeUser(long userId) {
        users.remove(userId);
    }

    public void clear() {
        users.clear();
    }
}
