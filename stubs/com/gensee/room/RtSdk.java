package com.gensee.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.gensee.as.AsEventImpl;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IHongbaoCallBack;
import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.entity.chat.HongbaoMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the live SDK's room engine together with its server: the room is kept in memory
 * (self and users, rostrum, chat mode, QA, data centres, live/lod/mic/share state, praise and medal
 * counters, red packets) and each request is answered by calling the registered callbacks with
 * results computed from that state, synchronously on the caller's thread. What in a real room comes
 * from other people or the server arrives through the methods under "server side", which tests call.
 */
public class RtSdk {
    public static final String PRAISE = "praise";
    public static final String MEDAL = "medal";
    // red-packet types and grab results
    private static final int HONGBAO_RANDOM = 0;
    private static final int HONGBAO_DIRECT = 3;
    private static final int GRAB_REPEAT = 10104;
    private static final int GRAB_EMPTY = 10105;
    private static final int GRAB_EXPIRE = 10106;
    private static final int GRAB_DIRECT = 10107;

    private IRoomCallBack roomCallBack;
    private IMedalPraiseCallback praiseCallback;
    private IHongbaoCallBack hongbaoCallBack;
    private IChatCallBack chatCallBack;

    private UserInfo self;
    private long nextUserId = 1000000;
    private final Map<Long, String> names = new HashMap<>();
    private long rostrumId;
    private int chatMode = 1;
    private boolean qaAutoDispatch;
    private boolean qaAutoPublish;
    private boolean qaEnable = true;
    private IDCInfo[] idcs = new IDCInfo[0];
    private String idcCurrent;
    private int publishState = State.S_STOPPED.getValue();
    private int recordState = State.S_STOPPED.getValue();
    private boolean lodPlaying;
    private boolean micOpen;
    private boolean reconnecting;
    private boolean customServiceEnable;
    private boolean videoBeauty;
    private boolean videoHardDecode;
    private boolean mediaPlaying = true;
    private boolean rollCalling;
    private String shareUrl = "";
    private boolean hongbaoEnable = true;
    private boolean praiseEnable = true;
    private boolean medalEnable = true;
    private final Map<String, Integer> quotas = new HashMap<>();
    // type -> user id -> {received, remaining}
    private final Map<String, Map<Long, int[]>> counters = new HashMap<>();
    private final Map<String, HongbaoInfo> hongbaos = new LinkedHashMap<>();
    private final Map<String, List<GrabInfo>> grabs = new HashMap<>();
    private final Set<String> closedHongbaos = new HashSet<>();
    private final Random random = new Random();

    public void setRoomCallBack(IRoomCallBack roomCallBack) {
        this.roomCallBack = roomCallBack;
    }

    public void setMedalPraiseCallback(IMedalPraiseCallback praiseCallback) {
        this.praiseCallback = praiseCallback;
    }

    public void setHongbaoCallBack(IHongbaoCallBack hongbaoCallBack) {
        this.hongbaoCallBack = hongbaoCallBack;
    }

    public void setChatCallBack(IChatCallBack chatCallBack) {
        this.chatCallBack = chatCallBack;
    }

    /**
     * Joins a new room as name with role; every user gets praiseQuota praises and medalQuota medals
     * to give. Users, chat and desk share start empty. Answers with the own praise info.
     */
    public void join(String name, int role, int praiseQuota, int medalQuota) {
        quotas.put(PRAISE, praiseQuota);
        quotas.put(MEDAL, medalQuota);
        UserManager.getIns().clear();
        MsgQueue.getIns().clear();
        RTRoom.getIns().getAsEvent().asDestroy();
        self = new UserInfo(nextUserId++, name, role);
        addUser(self);
        if (null != praiseCallback) {
            praiseCallback.onPraiseInfo(0, PRAISE, praiseInfo(PRAISE, self.getId()));
        }
    }

    public UserInfo getSelf() {
        return self;
    }

    public UserInfo getUserById(long userId) {
        return UserManager.getIns().getUserByUserId(userId);
    }

    public long getRostrumId() {
        return rostrumId;
    }

    // ---- chat ----

    public int getChatMode() {
        return chatMode;
    }

    /** 1 allows chat, 0 forbids it for everyone but the host. */
    public void setChatMode(int mode) {
        chatMode = mode;
    }

    /** The message comes back to the sender too; refused while chat is forbidden. */
    public void chatSendPublic(String text, String rich) {
        if (null == self || (chatMode == 0 && !self.isHost())) {
            return;
        }
        if (null != chatCallBack) {
            chatCallBack.onChatWithPublic(new PublicMessage(self.getId(), self.getName(), null != rich ? rich : text));
        }
    }

    /** The sender gets its own copy; refused when the receiver is not in the room. */
    public void chatSendPrivate(UserInfo to, String text, String rich) {
        if (null == self || null == to || null == getUserById(to.getId())) {
            return;
        }
        if (null != chatCallBack) {
            chatCallBack.onChatWithPerson(new PrivateMessage(self.getId(), self.getName(), to.getId(), to.getName(),
                    null != rich ? rich : text));
        }
    }

    // ---- live, QA, data centres, lod, mic ----

    public void roomPublish(int state) {
        publishState = state;
    }

    public void roomRecord(int state) {
        recordState = state;
    }

    public int getPublishState() {
        return publishState;
    }

    public int getRecordState() {
        return recordState;
    }

    public void qaSetState(boolean autoDispatch, boolean autoPublish, boolean enable) {
        qaAutoDispatch = autoDispatch;
        qaAutoPublish = autoPublish;
        qaEnable = enable;
    }

    public boolean isQaEnable() {
        return qaEnable;
    }

    public boolean isQaAutoDispatch() {
        return qaAutoDispatch;
    }

    public boolean isQaAutoPublish() {
        return qaAutoPublish;
    }

    public IDCInfo[] roomIDCGetList() {
        return idcs;
    }

    public String roomIDCGetCurrent() {
        return idcCurrent;
    }

    /** Switches to the data centre with this id, if there is one. */
    public void roomIDCSelect(String id) {
        for (IDCInfo idc : idcs) {
            if (idc.getId().equals(id)) {
                idcCurrent = id;
            }
        }
    }

    public boolean isLodPlaying() {
        return lodPlaying;
    }

    public void stopLod() {
        setLodPlaying(false);
    }

    public boolean isMicOpen() {
        return micOpen;
    }

    public void audioOpenMic() {
        micOpen = true;
    }

    public void audioCloseMic() {
        micOpen = false;
    }

    /** Uploads the diagnosis log: fails while the connection is being re-made. */
    public void roomSendDiagnosis() {
        roomCallBack.onRoomDiagnosis(!reconnecting);
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public boolean isCustomServiceEnable() {
        return customServiceEnable;
    }

    public boolean isHongbaoEnable() {
        return hongbaoEnable;
    }

    public boolean isPraiseEnable() {
        return praiseEnable;
    }

    public boolean isMedalEnable() {
        return medalEnable;
    }

    // ---- video, roll call, link ----

    public void setVideoBeauty(boolean beauty) {
        videoBeauty = beauty;
    }

    public boolean isVideoBeauty() {
        return videoBeauty;
    }

    public void setVideoHardDecode(boolean hardDecode) {
        videoHardDecode = hardDecode;
    }

    public boolean isVideoHardDecode() {
        return videoHardDecode;
    }

    /** Stops (false) or resumes receiving the live's audio and video. */
    public void setMediaPlaying(boolean playing) {
        mediaPlaying = playing;
    }

    public boolean isMediaPlaying() {
        return mediaPlaying;
    }

    /** The host asks every attendee to answer a roll call. */
    public void roomRollCall() {
        rollCalling = true;
    }

    public boolean isRollCalling() {
        return rollCalling;
    }

    /** The link others open to join the live. */
    public String getShareUrl() {
        return shareUrl;
    }

    // ---- desk share ----

    /** Nothing is encoded here. */
    public void setAsHardEncode(boolean hardEncode) {
    }

    /** Starts sharing the own screen; refused while reconnecting or someone shares. */
    public void asBegin(Activity activity, int resultCode, Intent data) {
        AsEventImpl as = RTRoom.getIns().getAsEvent();
        if (!reconnecting && !as.isAsPlaying() && resultCode == Activity.RESULT_OK) {
            as.start(activity);
        }
    }

    public void asAddFloatWindowView(View view, WindowManager.LayoutParams params) {
        RTRoom.getIns().getAsEvent().addFloatWindowView(view, params);
    }

    public void asEnd() {
        RTRoom.getIns().getAsEvent().stop();
    }

    // ---- praise and medal ----

    /** type PRAISE or MEDAL, from the current user; the sender is answered with its own counters. */
    public void praiseSend(String type, UserInfo to) {
        if (null == self || null == to) {
            return;
        }
        int result = praise(type, self.getId(), to.getId());
        if (null != praiseCallback) {
            praiseCallback.onPraiseInfo(result, type, praiseInfo(type, self.getId()));
        }
    }

    /** Answers onPraiseInfo with the user's counters (result 1 and null for an unknown user). */
    public void praiseGetInfo(String type, long userId) {
        PraiseUserInfo info = praiseInfo(type, userId);
        if (null != praiseCallback) {
            praiseCallback.onPraiseInfo(null == info ? 1 : 0, type, info);
        }
    }

    /** Answers onPraiseRecvList with every user who has received one. */
    public void praiseGetRecvList(String type) {
        List<PraiseInfo> list = new ArrayList<>();
        for (Map.Entry<Long, int[]> e : counter(type).entrySet()) {
            if (e.getValue()[0] > 0) {
                list.add(new PraiseInfo(e.getKey(), names.get(e.getKey()), e.getValue()[0]));
            }
        }
        if (null != praiseCallback) {
            praiseCallback.onPraiseRecvList(0, type, list.toArray(new PraiseInfo[0]));
        }
    }

    /**
     * Result 0 when sent: the sender's remaining count drops, the receiver's total rises and every
     * member is told (onPraiseNotify; the receiver also gets onPraiseTotal). 1 when the sender has
     * none left, 2 when the feature is off, 3 for an unknown user or a praise to oneself.
     */
    private int praise(String type, long fromId, long toId) {
        if (!(PRAISE.equals(type) ? praiseEnable : medalEnable)) {
            return 2;
        }
        if (fromId == toId || !names.containsKey(fromId) || !names.containsKey(toId)) {
            return 3;
        }
        int[] from = count(type, fromId);
        if (from[1] <= 0) {
            return 1;
        }
        int[] to = count(type, toId);
        from[1]--;
        to[0]++;
        if (null != praiseCallback) {
            praiseCallback.onPraiseNotify(type, false, (int) (System.currentTimeMillis() / 1000),
                    praiseInfo(type, fromId), praiseInfo(type, toId), null);
            if (null != self && toId == self.getId()) {
                praiseCallback.onPraiseTotal(0, type, to[0]);
            }
        }
        return 0;
    }

    private PraiseUserInfo praiseInfo(String type, long userId) {
        if (!names.containsKey(userId)) {
            return null;
        }
        int[] c = count(type, userId);
        return new PraiseUserInfo(userId, names.get(userId), c[0], c[1]);
    }

    private Map<Long, int[]> counter(String type) {
        Map<Long, int[]> map = counters.get(type);
        if (null == map) {
            map = new LinkedHashMap<>();
            counters.put(type, map);
        }
        return map;
    }

    private int[] count(String type, long userId) {
        int[] c = counter(type).get(userId);
        if (null == c) {
            Integer quota = quotas.get(type);
            c = new int[]{0, null == quota ? 0 : quota};
            counter(type).put(userId, c);
        }
        return c;
    }

    // ---- red packets ----

    /** The current user grabs: answered with onHongbaoGrabHongbao, then every member is told. */
    public void hongbaoGrab(String id) {
        if (null == self) {
            return;
        }
        int result = grab(self, id);
        List<GrabInfo> list = grabs.get(id);
        if (null != hongbaoCallBack) {
            hongbaoCallBack.onHongbaoGrabHongbao(result, id, result == 0 ? list.get(list.size() - 1).getMoney() : 0);
        }
        if (result == 0) {
            grabbed(id);
        }
    }

    /** Answers with the current user's own grabs; the best is the largest share of a random packet. */
    public void hongbaoQuerySelfGrabList() {
        List<UserGrabInfo> mine = new ArrayList<>();
        for (HongbaoInfo info : hongbaos.values()) {
            List<GrabInfo> list = grabs.get(info.getId());
            int max = 0;
            for (GrabInfo g : list) {
                max = Math.max(max, g.getMoney());
            }
            for (GrabInfo g : list) {
                if (null != self && g.getUserId() == self.getId()) {
                    mine.add(new UserGrabInfo(info.getFromUserName(), g.getMoney(), g.getTime(),
                            info.getType() == HONGBAO_RANDOM && list.size() > 1 && g.getMoney() == max));
                }
            }
        }
        if (null != hongbaoCallBack) {
            hongbaoCallBack.onHongbaoQuerySelfGrabList(mine.toArray(new UserGrabInfo[0]));
        }
    }

    /** Answers with every grab of a red packet so far, in order. */
    public void hongbaoQueryGrabList(String id) {
        List<GrabInfo> list = grabs.get(id);
        if (null != list && null != hongbaoCallBack) {
            hongbaoCallBack.onHongbaoQueryHongbaoGrabList(id, list.toArray(new GrabInfo[0]));
        }
    }

    private int grab(UserInfo user, String id) {
        HongbaoInfo info = hongbaos.get(id);
        if (null == info) {
            return GRAB_EXPIRE;
        }
        if (info.getType() == HONGBAO_DIRECT && info.getToUser() != user.getId()) {
            return GRAB_DIRECT;
        }
        List<GrabInfo> list = grabs.get(id);
        int rest = info.getMoney();
        for (GrabInfo g : list) {
            if (g.getUserId() == user.getId()) {
                return GRAB_REPEAT;
            }
            rest -= g.getMoney();
        }
        int left = info.getCount() - list.size();
        if (left <= 0 || rest <= 0) {
            return GRAB_EMPTY;
        }
        if (closedHongbaos.contains(id)) {
            return GRAB_EXPIRE;
        }
        int money;
        if (left == 1) {
            money = rest;
        } else if (info.getType() == HONGBAO_RANDOM) {
            // 1 up to twice the average, leaving at least 1 for each share still to come
            money = 1 + random.nextInt(Math.max(1, Math.min(rest - left + 1, 2 * rest / left)));
        } else {
            money = info.getMoney() / info.getCount();
        }
        list.add(new GrabInfo(user.getId(), money, System.currentTimeMillis() / 1000));
        return 0;
    }

    /** Tells every member of the last grab; the last share closes the packet. */
    private void grabbed(String id) {
        HongbaoInfo info = hongbaos.get(id);
        List<GrabInfo> list = grabs.get(id);
        if (null != hongbaoCallBack) {
            hongbaoCallBack.onHongbaoGrabbedNotify(id, list.get(list.size() - 1), info.getType());
        }
        if (list.size() >= info.getCount()) {
            hongbaoClose(id);
        }
    }

    // ---- server side: what other people and the server do ----

    /** Another user enters the room. */
    public void userJoin(UserInfo user) {
        addUser(user);
    }

    /** A user leaves; the rostrum empties if it was theirs. */
    public void userLeave(long userId) {
        UserManager.getIns().removeUser(userId);
        if (rostrumId == userId) {
            setRostrum(0);
        }
    }

    /** A user (0: nobody) is put on the rostrum. */
    public void setRostrum(long userId) {
        if (0 != userId && null == getUserById(userId)) {
            return;
        }
        rostrumId = userId;
        roomCallBack.onRoomRostrum(userId);
    }

    /** Another user gives a praise or medal. */
    public void userPraise(String type, long fromId, long toId) {
        praise(type, fromId, toId);
    }

    /** Another user's public message. */
    public void receivePublicChat(long fromId, String text) {
        UserInfo from = getUserById(fromId);
        if (null != from && null != chatCallBack) {
            chatCallBack.onChatWithPublic(new PublicMessage(fromId, from.getName(), text));
        }
    }

    /** A public message is withdrawn. */
    public void cancelChat(String msgId) {
        if (null != chatCallBack) {
            chatCallBack.onChatCancel(msgId);
        }
    }

    /** Someone sends a red packet: every member is told, and the public chat shows it unless direct. */
    public void hongbaoComing(HongbaoInfo info) {
        if (!hongbaoEnable) {
            return;
        }
        hongbaos.put(info.getId(), info);
        grabs.put(info.getId(), new ArrayList<>());
        if (null != hongbaoCallBack) {
            hongbaoCallBack.onHongbaoComingNotify(info);
        }
        if (info.getType() != HONGBAO_DIRECT && null != chatCallBack) {
            chatCallBack.onChatWithPublic(new HongbaoMessage(info.getFromUserId(), info.getFromUserName(),
                    info.getWishes()));
        }
    }

    /** Another user grabs a red packet. */
    public void hongbaoGrabBy(long userId, String id) {
        UserInfo user = getUserById(userId);
        if (null != user && grab(user, id) == 0) {
            grabbed(id);
        }
    }

    /** A red packet closes (all grabbed or expired). */
    public void hongbaoClose(String id) {
        HongbaoInfo info = hongbaos.get(id);
        if (null != info && closedHongbaos.add(id) && null != hongbaoCallBack) {
            hongbaoCallBack.onHongbaoClosed(info);
        }
    }

    /** The live is started, paused or stopped (publish and record together). */
    public void setLiveState(int state) {
        recordState = state;
        roomPublish(state);
    }

    public void setLodPlaying(boolean playing) {
        if (lodPlaying != playing) {
            lodPlaying = playing;
            roomCallBack.onRoomLodPlaying(playing);
        }
    }

    public void setIdcList(IDCInfo[] list, String current) {
        idcs = null == list ? new IDCInfo[0] : list;
        idcCurrent = current;
    }

    public void setDocLabelEnable(boolean enable) {
        roomCallBack.onRoomDocLabelEnable(enable);
    }

    public void setShareUrl(String url) {
        shareUrl = url;
    }

    public void setCustomServiceEnable(boolean enable) {
        customServiceEnable = enable;
        roomCallBack.onRoomCustomServiceEnable(enable);
    }

    /** The connection drops (true) or is back (false); an own desk share shows the net tip meanwhile. */
    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
        RTRoom.getIns().getAsEvent().netTip(reconnecting);
    }

    /** Another user starts or ends a desk share. */
    public void setOtherAsPlaying(boolean playing) {
        RTRoom.getIns().getAsEvent().setOtherAsPlaying(playing);
    }

    public void setHongbaoEnable(boolean enable) {
        hongbaoEnable = enable;
    }

    public void setPraiseEnable(boolean enable) {
        praiseEnable = enable;
    }

    public void setMedalEnable(boolean enable) {
        medalEnable = enable;
    }

    private void addUser(UserInfo user) {
        UserManager.getIns().addUser(user);
        names.put(user.getId(), user.getName());
    }
}
