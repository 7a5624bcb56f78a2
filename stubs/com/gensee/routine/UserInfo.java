package com.gensee.routine;

/**
 * Stand-in for the live SDK's room user: id, name and role bits, kept in memory.
 */
public class UserInfo {
    public static final int ROLE_HOST = 1;
    public static final int ROLE_PRESENTOR = 2;
    public static final int ROLE_ASSISTANT = 4;
    public static final int ROLE_ATTENDEE = 8;

    private final long id;
    private final String name;
    private final int role;

    public UserInfo(long id, String name, int role) {
        this.id = id;
        this.name = name;
        this.role = role;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHost() {
        return (role & ROLE_HOST) != 0;
    }

    /** 主讲、主持人或助教 */
    public boolean isTeacherOrAssistant() {
        return (role & (ROLE_HOST | ROLE_PRESENTOR | ROLE_ASSISTANT)) != 0;
    }
}
