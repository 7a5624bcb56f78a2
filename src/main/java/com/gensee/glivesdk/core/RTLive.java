package com.gensee.glivesdk.core;

import android.content.Context;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IHongbaoCallBack;
import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.glivesdk.app.GLiveSharePreferences;
import com.gensee.glivesdk.holder.medalpraise.MedalPraiseImpl;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.room.RtSdk;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

/**
 * The live room as the UI sees it: joins the room engine (RtSdk), answers the holders' questions
 * from it and forwards their requests. As the engine's room callback it turns room events into
 * RxEvents (rostrum, custom service) and passes the others on to the room listener set with
 * setRoomCallback. Callbacks set before join are handed to the engine at join.
 */
public class RTLive implements IRoomCallBack {
    private static final RTLive ins = new RTLive();
    private RtSdk rtSdk = new RtSdk();
    private IMedalPraiseCallback medalPraiseCallback;
    private IHongbaoCallBack hongbaoCallBack;
    private IChatCallBack chatCallBack;
    private IRoomCallBack roomCallback;

    public static RTLive getIns() {
        return ins;
    }

    /**
     * Joins a new room as name, host or attendee, with the praise and medal quotas of
     * MedalPraiseImpl, and the saved hardware decoding and beauty settings. The stand-in room
     * needs nothing from the context.
     */
    public void join(Context context, String name, boolean host) {
        rtSdk = new RtSdk();
        rtSdk.setVideoHardDecode(GLiveSharePreferences.getIns().getBoolean("glive.pub.video.decode.type"));
        rtSdk.setVideoBeauty(GLiveSharePreferences.getIns().getBoolean("is.beauty.open", true));
        rtSdk.setRoomCallBack(this);
        rtSdk.setMedalPraiseCallback(medalPraiseCallback);
        rtSdk.setHongbaoCallBack(hongbaoCallBack);
        rtSdk.setChatCallBack(chatCallBack);
        rtSdk.join(name, host ? UserInfo.ROLE_HOST : UserInfo.ROLE_ATTENDEE,
                MedalPraiseImpl.PRAISE_COUNT, MedalPraiseImpl.MEDAL_COUNT);
    }

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public void setMedalPraiseCallback(IMedalPraiseCallback callback) {
        medalPraiseCallback = callback;
        rtSdk.setMedalPraiseCallback(callback);
    }

    public void setHongbaoCallback(IHongbaoCallBack callback) {
        hongbaoCallBack = callback;
        rtSdk.setHongbaoCallBack(callback);
    }

    public void setChatCallback(IChatCallBack callback) {
        chatCallBack = callback;
        rtSdk.setChatCallBack(callback);
    }

    /** The listener (the activity) that gets the room events RTLive passes on. */
    public void setRoomCallback(IRoomCallBack callback) {
        roomCallback = callback;
    }

    public UserInfo getSelf() {
        return rtSdk.getSelf();
    }

    public boolean isHost() {
        UserInfo self = getSelf();
        return null != self && self.isHost();
    }

    public UserInfo getUserById(long userId) {
        return rtSdk.getUserById(userId);
    }

    public long getRostrumId() {
        return rtSdk.getRostrumId();
    }

    public boolean isTeacherOrAssistantOnRostrum() {
        UserInfo user = getUserById(getRostrumId());
        return null != user && user.isTeacherOrAssistant();
    }

    public boolean isLodPlaying() {
        return rtSdk.isLodPlaying();
    }

    public void stopLod() {
        rtSdk.stopLod();
    }

    public IDCInfo[] roomIDCGetList() {
        return rtSdk.roomIDCGetList();
    }

    public String roomIDCGetCurrent() {
        return rtSdk.roomIDCGetCurrent();
    }

    public void roomIDCSelect(String id) {
        rtSdk.roomIDCSelect(id);
    }

    public boolean isLiveStart() {
        return rtSdk.getPublishState() != State.S_STOPPED.getValue();
    }

    public boolean isLivePause() {
        return rtSdk.getPublishState() == State.S_PAUSED.getValue();
    }

    public void roomPublish(int state) {
        rtSdk.roomPublish(state);
    }

    public void roomRecord(int state) {
        rtSdk.roomRecord(state);
    }

    public void qaSetState(boolean autoDispatch, boolean autoPublish, boolean enable) {
        rtSdk.qaSetState(autoDispatch, autoPublish, enable);
    }

    public boolean isQaEnable() {
        return rtSdk.isQaEnable();
    }

    public boolean isQaAutoDispatch() {
        return rtSdk.isQaAutoDispatch();
    }

    public boolean isQaAutoPublish() {
        return rtSdk.isQaAutoPublish();
    }

    public boolean isHongbaoEnable() {
        return rtSdk.isHongbaoEnable();
    }

    public boolean isCustomServiceEnable() {
        return rtSdk.isCustomServiceEnable();
    }

    public boolean isPraiseEnable() {
        return rtSdk.isPraiseEnable();
    }

    public boolean isMedalEnable() {
        return rtSdk.isMedalEnable();
    }

    public void hongbaoQuerySelfGrabList() {
        rtSdk.hongbaoQuerySelfGrabList();
    }

    public void hongbaoGrab(String id) {
        rtSdk.hongbaoGrab(id);
    }

    public void hongbaoQueryGrabList(String id) {
        rtSdk.hongbaoQueryGrabList(id);
    }

    public boolean isReconnecting() {
        return rtSdk.isReconnecting();
    }

    public boolean isMicOpen() {
        return rtSdk.isMicOpen();
    }

    public void audioOpenMic() {
        rtSdk.audioOpenMic();
    }

    public void audioCloseMic() {
        rtSdk.audioCloseMic();
    }

    public void praiseSend(UserInfo to) {
        rtSdk.praiseSend(RtSdk.PRAISE, to);
    }

    public void medalSend(UserInfo to) {
        rtSdk.praiseSend(RtSdk.MEDAL, to);
    }

    public void praiseGetInfo(long userId) {
        rtSdk.praiseGetInfo(RtSdk.PRAISE, userId);
    }

    public void medalGetInfo(long userId) {
        rtSdk.praiseGetInfo(RtSdk.MEDAL, userId);
    }

    public void medalGetList() {
        rtSdk.praiseGetRecvList(RtSdk.MEDAL);
    }

    public void chatSendPublic(String text, String rich) {
        rtSdk.chatSendPublic(text, rich);
    }

    public void chatSendPrivate(UserInfo to, String text, String rich) {
        rtSdk.chatSendPrivate(to, text, rich);
    }

    /** Answered through onRoomDiagnosis. */
    public void roomSendDiagnosis() {
        rtSdk.roomSendDiagnosis();
    }

    /**
     * Praise sending may change with every rostrum change; a student on the rostrum shows a medal
     * count (a teacher's praise count follows OnPraiseEnableEvent); an empty rostrum hides the count.
     */
    @Override
    public void onRoomRostrum(long userId) {
        RxBus.getInstance().post(new RxEvent.OnRostrumEvent());
        RxBus.getInstance().post(new RxEvent.OnPraiseEnableEvent());
        if (userId <= 0) {
            RxBus.getInstance().post(new RxEvent.OnGoneMedalCountEvent());
        } else if (!isTeacherOrAssistantOnRostrum()) {
            RxBus.getInstance().post(new RxEvent.OnShowMedalCountEvent());
        }
    }

    @Override
    public void onRoomLodPlaying(boolean playing) {
        roomCallback.onRoomLodPlaying(playing);
    }

    @Override
    public void onRoomDocLabelEnable(boolean enable) {
        roomCallback.onRoomDocLabelEnable(enable);
    }

    @Override
    public void onRoomCustomServiceEnable(boolean enable) {
        RxBus.getInstance().post(new RxEvent.CustomServiceEvent());
    }

    @Override
    public void onRoomDiagnosis(boolean ok) {
        roomCallback.onRoomDiagnosis(ok);
    }
}
