/*
 * Drives the pad live room screen. onCreate builds the feature impls (medal, praise, red packet,
 * chat, Q&A), wraps each layout area in a holder wired to them and to this activity, and
 * subscribes to bus events. It then registers the impls and itself with RTLive before calling
 * join, so the new engine gets every callback. Room events and red packet notices are moved to the
 * UI thread before any view changes. The More panel items and the praise and medal holders call
 * back here, and the answers come from RTLive and the stored preferences.
 */
package com.gensee.glivesdk.glive.pad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gensee.callback.IRoomCallBack;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.glivesdk.app.GLiveApplication;
import com.gensee.glivesdk.app.GLiveSharePreferences;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glive.live.BaseLiveActivity;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.OnGeUIModeListener;
import com.gensee.glivesdk.holder.as.PublishAsHolder;
import com.gensee.glivesdk.holder.chat.impl.ChatImpl;
import com.gensee.glivesdk.holder.hongbao.ReceivedHBHolder;
import com.gensee.glivesdk.holder.hongbao.impl.HongbaoImpl;
import com.gensee.glivesdk.holder.lod.PublishLodHolder;
import com.gensee.glivesdk.holder.lod.PublishLodVdBarHolder;
import com.gensee.glivesdk.holder.medalpraise.MedalPraiseImpl;
import com.gensee.glivesdk.holder.medalpraise.PadMedalPraiseCountHolder;
import com.gensee.glivesdk.holder.medalpraise.medal.MedalHolder;
import com.gensee.glivesdk.holder.medalpraise.medal.MedalImpl;
import com.gensee.glivesdk.holder.medalpraise.medal.MedalSendHolder;
import com.gensee.glivesdk.holder.medalpraise.medal.OnCheckSelectDocTabListener;
import com.gensee.glivesdk.holder.medalpraise.medal.OnRtMedalSendListener;
import com.gensee.glivesdk.holder.medalpraise.praise.OnRtMedalPraiseCountListener;
import com.gensee.glivesdk.holder.medalpraise.praise.OnRtPraiseSendListener;
import com.gensee.glivesdk.holder.medalpraise.praise.PraiseImpl;
import com.gensee.glivesdk.holder.medalpraise.praise.PraiseSendHolder;
import com.gensee.glivesdk.holder.more.MoreIdcHolder;
import com.gensee.glivesdk.holder.more.MorePageHolder;
import com.gensee.glivesdk.holder.more.OnSettingHardDecoderListener;
import com.gensee.glivesdk.holder.more.PhoneMoreSettingHolder;
import com.gensee.glivesdk.holder.pad.PadChatHolder;
import com.gensee.glivesdk.holder.pad.PadDocLabelHolder;
import com.gensee.glivesdk.holder.pad.PadDocReceiverVdBarHolder;
import com.gensee.glivesdk.holder.pad.PadQcInputBottomHolder;
import com.gensee.glivesdk.holder.qa.impl.QaImpl;
import com.gensee.glivesdk.holder.vdbar.DocReceiverVdBarHolder;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxDisposableManager;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.glivesdk.util.GenseeToast;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.room.RTRoom;
import com.gensee.routine.UserInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The pad live room: joins the room with the Intent's "name" and "host" extras, creates every
 * holder on its layout and joins them; it answers the holders' listeners from RTLive.
 */
public class PadReceiverActivity extends BaseLiveActivity implements MorePageHolder.MorePageItemClick,
        OnRtPraiseSendListener, OnRtMedalSendListener, OnRtMedalPraiseCountListener, OnGeUIModeListener,
        OnCheckSelectDocTabListener, OnSettingHardDecoderListener, PublishAsHolder.OnPublishAsHolderListener,
        PublishLodVdBarHolder.OnPublishLodVDBarListener, PadDocReceiverVdBarHolder.OnPadReceiverDocVdBarListener,
        HongbaoImpl.OnHongbaoNotifyListener, HongbaoImpl.OnHongbaoGrabbedNotifyListener, IRoomCallBack {
    /**
     * Filled through addDanmakuShowListener; onDanmakuClick passes each show or hide to all of
     * them in the order they were added.
     */
    private final List<DocReceiverVdBarHolder.OnDanmakuShowListener> danmakuShowListeners = new ArrayList<>();
    private HongbaoImpl hongbaoImpl;
    /**
     * Set when a red packet arrives and cleared when the user opens the red packet item; the More
     * panel reads it through isHaveNewHongbao.
     */
    private boolean isHaveNewHongbao;
    /**
     * Package-visible mic state after a screen-share mic toggle, written by onAsMicOperation.
     */
    boolean isMicOpen;
    private MorePageHolder morePageHolder;
    private PhoneMoreSettingHolder settingHolder;
    private MoreIdcHolder idcHolder;
    private ReceivedHBHolder receivedHBHolder;
    private PublishLodHolder lodHolder;
    private PublishLodVdBarHolder lodVdBarHolder;
    private PadDocLabelHolder docLabelHolder;
    private PraiseSendHolder praiseSendHolder;
    private MedalHolder medalHolder;
    private MedalSendHolder medalSendHolder;
    private PublishAsHolder publishAsHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below; otherwise each holder would get
        // a null root.
        setContentView(R.layout.gl_pad_receiver_activity);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // With no host extra the user joins as an attendee.
        boolean host = intent.getBooleanExtra("host", false);

        MedalImpl medalImpl = new MedalImpl();
        PraiseImpl praiseImpl = new PraiseImpl();
        // Registered with RTLive below as the praise and medal callback, and holds the two
        // sub-impls the praise and medal holders are built on.
        MedalPraiseImpl medalPraiseImpl = new MedalPraiseImpl();
        medalPraiseImpl.setMedalImpl(medalImpl);
        medalPraiseImpl.setPraiseImpl(praiseImpl);
        // Kept in a field because the coming-packet list lives on it; this activity hears about
        // new packets and about grabs by others.
        hongbaoImpl = new HongbaoImpl();
        hongbaoImpl.setOnHongbaoNotifyListener(this);
        hongbaoImpl.setOnHongbaoGrabbedNotifyListener(this);
        ChatImpl chatImpl = new ChatImpl();
        QaImpl qaImpl = new QaImpl();

        // One count holder is handed to both the praise holder and the medal holder, so they share
        // a single count display.
        PadMedalPraiseCountHolder countHolder = new PadMedalPraiseCountHolder(findViewById(R.id.medal_praise_count_root), null);
        countHolder.setOnRtMedalPraiseCountListener(this);
        countHolder.setOnGeUIModeListener(this);
        countHolder.setAnimationVisible(true);
        praiseSendHolder = new PraiseSendHolder(findViewById(R.id.praise_send_root), praiseImpl);
        praiseSendHolder.setCountHolder(countHolder);
        praiseImpl.setOnPraiseInfoListener(praiseSendHolder);
        praiseSendHolder.setOnRtPraiseSendListener(this);
        medalHolder = new MedalHolder(findViewById(R.id.medal_root), medalImpl);
        medalHolder.setCountHolder(countHolder);
        medalHolder.setOnCheckSelectDocOrUserTabListener(this);
        medalHolder.setOnRtMedalSendListener(this);
        // Built on the same root view as medalHolder but with no impl; medal sends from it come
        // back through onRtMedalSend.
        medalSendHolder = new MedalSendHolder(findViewById(R.id.medal_root), null);
        medalSendHolder.setOnRtMedalSendListener(this);

        receivedHBHolder = new ReceivedHBHolder(findViewById(R.id.received_hb_root), null);
        receivedHBHolder.setHongbaoImpl(hongbaoImpl);
        morePageHolder = new MorePageHolder(findViewById(R.id.more_page_root), this, qaImpl, chatImpl);
        settingHolder = new PhoneMoreSettingHolder(findViewById(R.id.phone_more_setting_root), null);
        settingHolder.setOnSettingHardDecoderListener(this);
        idcHolder = new MoreIdcHolder(findViewById(R.id.more_idc_root), null);

        lodHolder = new PublishLodHolder(findViewById(R.id.publish_lod_root), null);
        lodVdBarHolder = new PublishLodVdBarHolder(findViewById(R.id.publish_lod_vdbar_root), null);
        lodVdBarHolder.setOnPublishLodVDBarListener(this);
        PadDocReceiverVdBarHolder docVdBarHolder = new PadDocReceiverVdBarHolder(findViewById(R.id.pad_doc_vdbar_root), null);
        docVdBarHolder.setOnVdBarListener(this);
        // Tapping the floating video hides it and shows the bar's open-video image;
        // onOpenVideoClick makes the video visible again.
        findViewById(R.id.pad_video_view).setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            docVdBarHolder.setImgOpenVideoVisible(true);
        });
        docLabelHolder = new PadDocLabelHolder(findViewById(R.id.doc_label_ly), findViewById(R.id.doc_view));
        PadChatHolder chatHolder = new PadChatHolder(findViewById(R.id.pad_chat_root), chatImpl);
        chatHolder.setPadQcInputBottomHolder(new PadQcInputBottomHolder(findViewById(R.id.pad_chat_input_root), null));
        publishAsHolder = new PublishAsHolder();
        publishAsHolder.setOnPublishAsHolderListener(this);
        findViewById(R.id.more_btn).setOnClickListener(v -> morePageHolder.show(true));

        // 点赞通知进入公共聊天
        RxDisposableManager.getIns().addDisposable(RxBus.getInstance().toObserverable(RxEvent.OnPraiseNotify.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notify -> MsgQueue.getIns().addMsg(new PublicMessage(notify.getSenderId(),
                        notify.getSenderName(), notify.getMsg()))));

        // Without observeOn, the roll call request runs on whichever thread posts the
        // RollCallClickEvent.
        RxDisposableManager.getIns().addDisposable(RxBus.getInstance().toObserverable(RxEvent.RollCallClickEvent.class)
                .subscribe(e -> RTLive.getIns().getRtSdk().roomRollCall()));

        // The callbacks go to RTLive before join so the engine created there receives all of them;
        // the room callback must be in place first, as RTLive forwards room events to it without a
        // null check.
        RTLive rtLive = RTLive.getIns();
        rtLive.setMedalPraiseCallback(medalPraiseImpl);
        rtLive.setHongbaoCallback(hongbaoImpl);
        rtLive.setChatCallback(chatImpl);
        rtLive.setRoomCallback(this);
        // A missing name extra joins with an empty name.
        rtLive.join(this, null == name ? "" : name, host);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 不允许后台播放时，进入后台即停止收音视频
        if (!GLiveSharePreferences.getIns().getBoolean("glive.enable.backgroud.play", true)) {
            // The setting defaults to true, so when it was never saved, media keeps playing in the
            // background.
            RTLive.getIns().getRtSdk().setMediaPlaying(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Media is resumed on every restart, whether or not onStop paused it.
        RTLive.getIns().getRtSdk().setMediaPlaying(true);
    }

    @Override
    protected void onDestroy() {
        // Screen sharing is torn down before super.onDestroy, which disposes all bus subscriptions
        // and dismisses any open dialog.
        publishAsHolder.asDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so a result for a request the share holder started reaches
        // it.
        publishAsHolder.onActivityResult(requestCode, resultCode, data);
    }

    public void addDanmakuShowListener(DocReceiverVdBarHolder.OnDanmakuShowListener listener) {
        // Null and already-added listeners are ignored, so no listener is called twice for one
        // click.
        if (null != listener && !danmakuShowListeners.contains(listener)) {
            danmakuShowListeners.add(listener);
        }
    }

    // ---- the room ----
    @Override
    public void onRoomLodPlaying(boolean playing) {
        // The engine's callback is moved to the UI thread because holder views change here; start
        // shows the count bar, stop releases the bar.
        runOnUiThread(() -> {
            lodHolder.show(playing);
            if (playing) {
                lodVdBarHolder.showCountBar(true);
            } else {
                lodVdBarHolder.release();
            }
        });
    }

    @Override
    public void onRoomDocLabelEnable(boolean enable) {
        runOnUiThread(() -> docLabelHolder.onDocLabelEnable(enable));
    }

    @Override
    public void onRoomDiagnosis(boolean ok) {
        // Reports whether the diagnosis sent from onItemSendErrorMsg went out.
        runOnUiThread(() -> GenseeToast.showToast(this, getString(ok ? R.string.gl_diagnosis_sent : R.string.gl_diagnosis_failed)));
    }

    // ---- the More panel ----
    @Override
    public void onItemSetting() {
        // The More panel is hidden first so only the settings panel stays open.
        morePageHolder.show(false);
        settingHolder.show(true);
    }

    @Override
    public void onItemSendErrorMsg() {
        RTLive.getIns().roomSendDiagnosis();
    }

    @Override
    public void onSelectIdc() {
        morePageHolder.show(false);
        idcHolder.selectIdc();
    }

    @Override
    public void onCustomService() {
        if (null != GLiveApplication.getInnerCallback()) {
            GLiveApplication.getInnerCallback().onCustomServiceClick(this);
        }
    }

    @Override
    public void onItemHongbao() {
        // Cleared before the panel closes, so isHaveNewHongbao answers false the next time the
        // panel asks.
        isHaveNewHongbao = false;
        morePageHolder.show(false);
        receivedHBHolder.startQuerySelfGrabList();
    }

    @Override
    public void onItemBeauty() {
        // Toggles from the stored value with a default of true: on first use beauty goes from on
        // to off, is saved, then applied to the current engine.
        boolean beauty = !GLiveSharePreferences.getIns().getBoolean("is.beauty.open", true);
        GLiveSharePreferences.getIns().putBoolean("is.beauty.open", beauty);
        RTLive.getIns().getRtSdk().setVideoBeauty(beauty);
    }

    @Override
    public void onItemAsStart() {
        morePageHolder.show(false);
        // Works as a toggle: if this user is already sharing, the item stops sharing instead of
        // starting again.
        if (RTRoom.getIns().getAsEvent().isSelfAsPlaying()) {
            publishAsHolder.asStopItemMore();
            return;
        }
        View root = findViewById(R.id.pad_receiver_root);
        // Sharing starts from the centre of the root view; a 1280 by 800 root gives 640, 400.
        publishAsHolder.asStart(this, root.getWidth() / 2, root.getHeight() / 2, false);
    }

    @Override
    public void onItemSkinSwitch() {
        GLiveSharePreferences sp = GLiveSharePreferences.getIns();
        // The skin flag defaults to false, so the first switch saves true; the praise and medal
        // holders are then told to switch.
        sp.putBoolean("key_skin_is_day", !sp.getBoolean("key_skin_is_day", false));
        praiseSendHolder.onSwitchSkin();
        medalHolder.onSwitchSkin();
    }

    @Override
    public boolean isHaveNewHongbao() {
        return isHaveNewHongbao;
    }

    @Override
    public void onItemLiveCard() {
        // the panel itself opens the LiveCardDialog
    }

    // ---- praise and medals, asked of the room ----
    @Override
    public void onRtPraiseSend(UserInfo userInfo) {
        RTLive.getIns().praiseSend(userInfo);
    }

    @Override
    public void onRtMedalSend(UserInfo userInfo) {
        RTLive.getIns().medalSend(userInfo);
    }

    @Override
    public void onRtGetMedalList() {
        RTLive.getIns().medalGetList();
    }

    @Override
    public boolean onRtGetMedalEnable() {
        return RTLive.getIns().isMedalEnable();
    }

    @Override
    public boolean onRtGetPraiseSiteEnable() {
        return RTLive.getIns().isPraiseEnable();
    }

    @Override
    public boolean onRTGetTeacherOrAssistantOnRostumOnEnable() {
        return RTLive.getIns().isTeacherOrAssistantOnRostrum();
    }

    @Override
    public long onRTGetRostrumId() {
        return RTLive.getIns().getRostrumId();
    }

    @Override
    public void onRTGetMedalInfo(long userId) {
        RTLive.getIns().medalGetInfo(userId);
    }

    @Override
    public void onRTGetPraiseInfo(long userId) {
        RTLive.getIns().praiseGetInfo(userId);
    }

    @Override
    public UserInfo getSelf() {
        return RTLive.getIns().getSelf();
    }

    @Override
    public boolean isSiteTraining() {
        return false;
    }

    @Override
    public UserInfo onRTGetUserInfoById(long userId) {
        return RTLive.getIns().getUserById(userId);
    }

    // ---- UI mode, tabs, settings, video bars ----
    @Override
    public boolean isDocFullScreen() {
        // The pad room gives fixed answers here: never full screen and never a selected doc or
        // user tab.
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSelectDocOrUserTab() {
        return false;
    }

    @Override
    public void onSettingHardDecoder(boolean isHardDecoder) {
        // Only the running engine changes now; join reads the stored decode setting again for a
        // later room.
        RTLive.getIns().getRtSdk().setVideoHardDecode(isHardDecoder);
    }

    @Override
    public void onAsMicOperation(boolean isMicOpen) {
        // told the state from before the toggle
        this.isMicOpen = !isMicOpen;
    }

    @Override
    public void onShowFloatTitle(int visibility) {
    }

    @Override
    public void onOpenVideoClick(View view) {
        findViewById(R.id.pad_video_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDanmakuClick(boolean show) {
        for (DocReceiverVdBarHolder.OnDanmakuShowListener listener : danmakuShowListeners) {
            listener.onDanmakuShow(show);
        }
    }

    // ---- red packets ----
    @Override
    public void onHongbaoComingNotify(HongbaoInfo hongbaoInfo) {
        // Matched with equals, so a repeated notice is not listed twice, yet the flag and the
        // dialog still follow.
        if (!hongbaoImpl.getComingHongbaoList().contains(hongbaoInfo)) {
            hongbaoImpl.getComingHongbaoList().add(hongbaoInfo);
        }
        isHaveNewHongbao = true;
        // The left button just closes the dialog; the right one closes it and grabs this packet by
        // id, and the answer comes back through onHongbaoGrabHongbao.
        runOnUiThread(() -> showErrMsg(getString(R.string.gl_hb_coming, hongbaoInfo.getFromUserName()),
                hongbaoInfo.getWishes(), getString(R.string.gl_close), 0, null, getString(R.string.gl_hb_grab), 0,
                (dialog, which) -> {
                    dialog.dismiss();
                    RTLive.getIns().hongbaoGrab(hongbaoInfo.getId());
                }, null));
    }

    @Override
    public void onHongbaoGrabHongbao(int result, String id, int money) {
        runOnUiThread(() -> {
            // On success the amount is shown and the packet's grab list is requested, which ends
            // in onHongbaoQueryGrabList.
            if (result == HongbaoImpl.GRAB_RESULT_SUCCESS) {
                GenseeToast.showToast(this, getString(R.string.gl_hb_grab_success, money));
                RTLive.getIns().hongbaoQueryGrabList(id);
                return;
            }
            // Repeat, empty and direct results each get their own message; any other failure code
            // is shown as expired.
            int msg = result == HongbaoImpl.GRAB_RESULT_REPEAT ? R.string.gl_hb_grab_repeat
                    : result == HongbaoImpl.GRAB_RESULT_IS_EMPTY ? R.string.gl_hb_grab_empty
                    : result == HongbaoImpl.GRAB_RESULT_DIRECT ? R.string.gl_hb_grab_direct : R.string.gl_hb_grab_expire;
            GenseeToast.showToast(this, getString(msg));
        });
    }

    @Override
    public void onHongbaoQueryGrabList(String id, GrabInfo[] grabInfos) {
        // Built on the calling thread; trim drops the last newline, and an empty array gives a
        // dialog with an empty message.
        StringBuilder list = new StringBuilder();
        for (GrabInfo grabInfo : grabInfos) {
            list.append(grabText(grabInfo)).append('\n');
        }
        runOnUiThread(() -> showErrMsg(getString(R.string.gl_hb_grab_list), list.toString().trim(),
                getString(R.string.gl_close), null));
    }

    @Override
    public void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int hongbaoType) {
        // This user's own grab is skipped, since onHongbaoGrabHongbao has already shown it.
        if (grabInfo.getUserId() != RTLive.getIns().getSelf().getId()) {
            runOnUiThread(() -> GenseeToast.showToast(this, grabText(grabInfo)));
        }
    }

    /** "name grabbed money"; a grabber who has left the room is named by id. */
    private String grabText(GrabInfo grabInfo) {
        // The lookup happens at call time; a user 1002 who is no longer found gives the text 1002
        // in place of the name.
        UserInfo user = RTLive.getIns().getUserById(grabInfo.getUserId());
        return getString(R.string.gl_hb_grabbed, null == user ? "" + grabInfo.getUserId() : user.getName(), grabInfo.getMoney());
    }
}
