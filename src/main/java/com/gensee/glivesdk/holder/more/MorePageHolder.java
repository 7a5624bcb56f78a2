/*
 * Builds the "more" panel as up to three grids: host live controls, room settings and sharing.
 * Each grid is filled from a list of MoreItemBean entries (icon, label, click action) through its
 * own MorePageAdapter. reInit rebuilds the lists from current RTLive, SDK and preference state,
 * and is called from initComp and on every show(true). Icons and labels therefore reflect the
 * state at the moment the panel opens. Tapping an item hides the panel, then runs its action,
 * which either calls the host's MorePageItemClick or acts on RTLive/RTRoom directly.
 */
package com.gensee.glivesdk.holder.more;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.glivesdk.GSRoomManager;
import com.gensee.glivesdk.app.GLiveApplication;
import com.gensee.glivesdk.app.GLiveSharePreferences;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glive.BaseActivity;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.holder.chat.impl.ChatImpl;
import com.gensee.glivesdk.holder.qa.impl.QaImpl;
import com.gensee.glivesdk.rx.RxBus;
import com.gensee.glivesdk.rx.RxDisposableManager;
import com.gensee.glivesdk.rx.RxEvent;
import com.gensee.glivesdk.util.AnimationUtils;
import com.gensee.glivesdk.util.GenseeToast;
import com.gensee.glivesdk.util.GenseeUtils;
import com.gensee.glivesdk.view.LiveCardDialog;
import com.gensee.room.RTRoom;
import com.gensee.routine.State;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MorePageHolder extends BaseHolder {
    private List<MoreItemBean> liveControlList;
    private GridView liveControlGv;
    private List<MoreItemBean> roomSetList;
    private GridView roomSetGv;
    private List<MoreItemBean> shareList;
    private GridView shareGv;
    /**
     * Receiver for every item that the panel cannot handle itself; supplied as the constructor's
     * value.
     */
    private MorePageItemClick morePageItemClick;
    private MorePageAdapter liveControlAdapter;
    private MorePageAdapter roomSetAdapter;
    private MorePageAdapter shareAdapter;
    private View rlLiveControl;
    private View tvMoreShare;
    private View morePageBlankArea;
    private QaImpl qaImpl;
    private ChatImpl chatImpl;
    private boolean isFirst = true;

    public MorePageHolder(View rootView, Object value, Object... objects) {
        super(rootView, value, objects);
    }

    @Override
    protected void initData(Object value) {
        // The constructor's value must implement MorePageItemClick, or this cast throws.
        morePageItemClick = (MorePageItemClick) value;
    }

    @Override
    protected void initDatas(Object... objects) {
        // Extra constructor arguments are positional: a QaImpl first, then a ChatImpl; the Q&A
        // item reads qaImpl when the lists are built.
        qaImpl = (QaImpl) objects[0];
        chatImpl = (ChatImpl) objects[1];
    }

    @Override
    protected void initComp(Object value) {
        morePageBlankArea = findViewById(R.id.morePageBlankArea);
        morePageBlankArea.setOnClickListener(this);
        liveControlGv = findViewById(R.id.moreLiveControlGv);
        liveControlAdapter = new MorePageAdapter();
        liveControlGv.setAdapter(liveControlAdapter);
        rlLiveControl = findViewById(R.id.rlLiveControl);

        roomSetGv = findViewById(R.id.moreRoomSetGv);
        roomSetAdapter = new MorePageAdapter();
        roomSetGv.setAdapter(roomSetAdapter);
        tvMoreShare = findViewById(R.id.tvMoreShare);

        shareGv = findViewById(R.id.moreShareGv);
        shareAdapter = new MorePageAdapter();
        shareGv.setAdapter(shareAdapter);

        // Must come after all three adapters and the area views are assigned, because reInit fills
        // them.
        reInit();

        TextView tvLivePrivacyPolicy = findViewById(R.id.privacy_policy_live_tv);
        tvLivePrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(false);
                if (null != GLiveApplication.getInnerCallback()) {
                    GLiveApplication.getInnerCallback().onPrivacyPolicyClick(getContext());
                }
            }
        });
        // The label is wrapped in 《》 brackets; the service-agreement link below is built the same
        // way.
        tvLivePrivacyPolicy.setText("《" + getString(R.string.gl_privacy_policy) + "》");

        TextView tvServiceAgreement = findViewById(R.id.service_agreement_live_tv);
        tvServiceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(false);
                if (null != GLiveApplication.getInnerCallback()) {
                    GLiveApplication.getInnerCallback().onServiceAgreementClick(getContext());
                }
            }
        });
        tvServiceAgreement.setText("《" + getString(R.string.gl_service_agreement) + "》");

        // Rebuilds only the room-settings grid when a custom-service event arrives, observed on
        // the main thread because it updates an adapter; the subscription is handed to
        // RxDisposableManager for disposal.
        Disposable disposable = RxBus.getInstance()
                .toObserverable(RxEvent.CustomServiceEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customServiceEvent -> {
                    initRoomSetArea();
                });
        RxDisposableManager.getIns().addDisposable(disposable);
    }

    @Override
    public void show(boolean isShow) {
        // Lists are rebuilt before the panel becomes visible, so labels such as pause or resume
        // match the current state.
        if (isShow) {
            reInit();
        }
        super.show(isShow);
        if (isShow) {
            AnimationUtils.enterRight2LeftWithAll(rootView);
        } else {
            AnimationUtils.enterLeft2Right(rootView);
        }
    }

    public void reInit() {
        boolean isShowPrivacy;
        if (RTLive.getIns().isHost()) {
            isShowPrivacy = false;
            // Only the host sees the live-control area; for others it is hidden and its list is
            // not rebuilt.
            rlLiveControl.setVisibility(View.VISIBLE);
            initLiveControlArea();
        } else {
            isShowPrivacy = true;
            rlLiveControl.setVisibility(View.GONE);
        }

        //非主播且为GLive应用时才显示“隐私条款”和“服务协议”
        isShowPrivacy = isShowPrivacy && GLiveApplication.isGLiveAPP();
        findViewById(R.id.privacy_ly).setVisibility(isShowPrivacy ? View.VISIBLE : View.GONE);

        // Room settings are rebuilt for every role; the share grid is rebuilt only while
        // GSRoomManager.isShowShare is set, otherwise its header is hidden.
        initRoomSetArea();
        if (GSRoomManager.isShowShare) {
            initShareArea();
        } else {
            tvMoreShare.setVisibility(View.GONE);
        }
    }

    private void initLiveControlArea() {
        if (RTLive.getIns().isHost()) {
            // The list is reused and cleared on each rebuild, so the adapter always gets the same
            // list instance.
            if (null == liveControlList) {
                liveControlList = new ArrayList<>();
            } else {
                liveControlList.clear();
            }
            boolean isLivePause = RTLive.getIns().isLivePause();
            // Labels name the action, not the state: while paused the item offers resume, while
            // live it offers pause.
            liveControlList.add(new MoreItemBean(isLivePause ? R.drawable.ic_more_start_or_resume_live : R.drawable.ic_more_pause_live,
                    isLivePause ? R.string.gl_resume_live : R.string.gl_pause_live, t -> {
                // Pausing or resuming is refused with a warning toast until the live has started.
                if (!RTLive.getIns().isLiveStart()) {
                    GenseeToast.showToast(getContext(), getString(R.string.gl_live_not_start), true, R.drawable.warming_bg, 0);
                    return;
                }

                // Reads the pause state at click time rather than the value captured when the list
                // was built, and switches publishing and recording together.
                if (!RTLive.getIns().isLivePause()) {
                    RTLive.getIns().roomPublish(State.S_PAUSED.getValue());
                    RTLive.getIns().roomRecord(State.S_PAUSED.getValue());
                } else {
                    RTLive.getIns().roomPublish(State.S_RUNNING.getValue());
                    RTLive.getIns().roomRecord(State.S_RUNNING.getValue());
                }
            }));


            // Beauty defaults to on when the preference has never been written.
            boolean bBeauty = GLiveSharePreferences.getIns().getBoolean("is.beauty.open", true);
            liveControlList.add(new MoreItemBean(bBeauty ? R.drawable.ic_more_beauty_open : R.drawable.ic_more_beauty_close,
                    bBeauty ? R.string.gl_beauty_close : R.string.gl_beauty_open, t -> {
                morePageItemClick.onItemBeauty();
            }));

            //聊天
            boolean isAllowedChat = RTLive.getIns().getRtSdk().getChatMode() == 1;
            // Chat mode 1 counts as allowed, so the item then offers to forbid chat, and vice
            // versa.
            liveControlList.add(new MoreItemBean(isAllowedChat ? R.drawable.ic_more_allow_chat_all : R.drawable.ic_more_forbid_chat_all,
                    isAllowedChat ? R.string.gl_more_chat_forbid : R.string.gl_more_chat_allow, t -> {
                // Only modes 1 and 0 are swapped; any other mode value is left unchanged.
                if (RTLive.getIns().getRtSdk().getChatMode() == 1) {
                    RTLive.getIns().getRtSdk().setChatMode(0);
                } else if (RTLive.getIns().getRtSdk().getChatMode() == 0) {
                    RTLive.getIns().getRtSdk().setChatMode(1);
                }
            }));

            //问答
            boolean isAllowedQa = qaImpl.getQaEnable();
            liveControlList.add(new MoreItemBean(isAllowedQa ? R.drawable.ic_more_allow_qa_all : R.drawable.ic_more_forbid_qa_all,
                    isAllowedQa ? R.string.gl_more_qa_forbid : R.string.gl_more_qa_allow, t -> {
                // Keeps the auto-dispatch and auto-publish settings and flips only the enable
                // flag.
                RTLive.getIns().qaSetState(qaImpl.isAutoDispatchQuestion(), qaImpl.isAutoPublishQuestion(), !qaImpl.getQaEnable());
            }));

            // The desktop-share item is offered only when this preference is true, which is its
            // default.
            if (GLiveSharePreferences.getIns().getBoolean("glive.pub.video.encode.type", true)) {
                //桌面共享
                boolean isAsPlaying = RTRoom.getIns().getAsEvent().isSelfAsPlaying();
                liveControlList.add(new MoreItemBean(isAsPlaying ? R.drawable.ic_more_desk_share_open : R.drawable.ic_more_desk_share_close,
                        isAsPlaying ? R.string.gl_as_end : R.string.gl_as_start, t -> {
                    // While an on-demand clip plays, desktop sharing is blocked with a dialog; the
                    // cast requires the holder's context to be a BaseActivity.
                    if (RTLive.getIns().isLodPlaying()) {
                        ((BaseActivity) getContext()).showCancelErrMsg(getString(R.string.gl_lod_playing_no_desk_share), getString(R.string.gl_i_known));
                        return;
                    }
                    morePageItemClick.onItemAsStart();
                }));
            }

            // Roll call is not routed through MorePageItemClick; it is announced on the RxBus for
            // whichever subscriber handles it.
            liveControlList.add(new MoreItemBean(R.drawable.ic_more_roll_call, R.string.gl_rollcall_text,
                    t -> RxBus.getInstance().post(new RxEvent.RollCallClickEvent())));
            liveControlAdapter.notifyData(liveControlList);
        }
    }

    private void initRoomSetArea() {
        if (null == roomSetList) {
            roomSetList = new ArrayList<>();
        } else {
            roomSetList.clear();
        }
        roomSetList.add(new MoreItemBean(R.drawable.ic_more_choose_idc, R.string.gl_switch_net, t -> morePageItemClick.onSelectIdc()));
        roomSetList.add(new MoreItemBean(R.drawable.ic_more_report_diagnose, R.string.gl_diagnosis, t -> morePageItemClick.onItemSendErrorMsg()));

        // The item offers the opposite skin: in day skin it shows the night option; the stored
        // default is night, not day.
        boolean isDaySkin = GLiveSharePreferences.getIns().getBoolean("key_skin_is_day", false);
        roomSetList.add(new MoreItemBean(isDaySkin ? R.drawable.ic_more_night_mode : R.drawable.ic_more_day_mode,
                isDaySkin ? R.string.gl_pop_more_skin_night : R.string.gl_pop_more_skin_day, t -> morePageItemClick.onItemSkinSwitch()));

        // Non-host users get the red-packet record item (only when enabled) and the settings item;
        // the host gets neither.
        if (!RTLive.getIns().isHost()) {
            if (RTLive.getIns().isHongbaoEnable()) {
                boolean isHaveNewHongbao = morePageItemClick.isHaveNewHongbao();
                // The icon switches to its "new" variant when the callback reports unseen red
                // packets.
                roomSetList.add(new MoreItemBean(isHaveNewHongbao ? R.drawable.ic_more_hb_record_new : R.drawable.ic_more_hb_record,
                        R.string.gl_hognbao_rec, t -> morePageItemClick.onItemHongbao()));
            }
            roomSetList.add(new MoreItemBean(R.drawable.ic_phoe_more_setting, R.string.gl_setting, t -> morePageItemClick.onItemSetting()));

        }
        // The custom-service item depends on room state, which is why the RxBus event above
        // rebuilds this area.
        if (RTLive.getIns().isCustomServiceEnable()) {
            roomSetList.add(new MoreItemBean(R.drawable.ic_more_custom_service, R.string.gl_more_custom_service,
                    t -> morePageItemClick.onCustomService()));
        }
        roomSetAdapter.notifyData(roomSetList);
    }

    private void initShareArea() {
        if (null == shareList) {
            shareList = new ArrayList<>();
        } else {
            shareList.clear();
        }

        // The red icon variant is shown until the live card has been clicked once, after which the
        // flag is persisted.
        shareList.add(new MoreItemBean(GLiveSharePreferences.getIns().isClickedLiveCard() ? R.drawable.ic_more_share_live_card : R.drawable.ic_more_share_live_card_red, R.string.gl_share_live_card, t -> {
            GLiveSharePreferences.getIns().setLiveCardClicked();
            show(false);
            morePageItemClick.onItemLiveCard();
            // The adapter already hid the panel before this action runs; the live-card dialog is
            // then opened 300 ms later.
            postDelayed(() -> new LiveCardDialog(getContext()).show(), 300L);
        }));

        shareList.add(new MoreItemBean(R.drawable.ic_more_share_wx, R.string.gl_share_wx, t -> {
            // Share actions are optional: without a registered share callback these items do
            // nothing.
            if (null != GLiveApplication.getShareCallback()) {
                GLiveApplication.getShareCallback().onShareWX(getContext());
            }
        }));
        shareList.add(new MoreItemBean(R.drawable.ic_more_share_quan, R.string.gl_share_friend, t -> {
            if (null != GLiveApplication.getShareCallback()) {
                GLiveApplication.getShareCallback().onShareWXFriend(getContext());
            }
        }));
        shareList.add(new MoreItemBean(R.drawable.ic_more_share_qq, R.string.gl_share_qq, t -> {
            if (null != GLiveApplication.getShareCallback()) {
                GLiveApplication.getShareCallback().onShareQQ(getContext());
            }
        }));
        shareList.add(new MoreItemBean(R.drawable.ic_more_share_weibo, R.string.gl_share_wb, t -> {
            if (null != GLiveApplication.getShareCallback()) {
                // Inside this lambda `this` is the holder itself, passed along with the context.
                GLiveApplication.getShareCallback().onShareSinaWeiboByActivity(getContext(), this);
            }
        }));
        shareList.add(new MoreItemBean(R.drawable.ic_more_share_link, R.string.gl_share_copy, t -> {
            GenseeUtils.shareCopy(getContext());
            GenseeToast.showToast(getContext(), getString(R.string.gl_share_copied));
        }));

        shareAdapter.notifyData(shareList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the blank area beside the panel closes it.
        if (id == R.id.morePageBlankArea) {
            show(false);
        }
    }

    /**
     * Implemented by the screen hosting the panel; isHaveNewHongbao is queried while the list is
     * built, the other methods on item clicks.
     */
    public interface MorePageItemClick {
        void onItemSetting();

        void onItemSendErrorMsg();

        void onSelectIdc();

        void onCustomService();

        void onItemHongbao();

        void onItemBeauty();

        void onItemAsStart();

        void onItemSkinSwitch();

        boolean isHaveNewHongbao();

        void onItemLiveCard();
    }

    private class MorePageAdapter extends AbstractAdapter {

        @Override
        protected View createView(Context context) {
            // Inflated without a parent, so the item layout is attached later by the grid.
            return LayoutInflater.from(context).inflate(R.layout.gl_more_page_item, null);
        }

        @Override
        protected AbstractViewHolder createViewHolder(View view) {
            return new MoreItemViewHolder(view);
        }

        private class MoreItemViewHolder extends AbstractViewHolder {
            private ImageView moreItemIv;
            private TextView moreItemTv;

            public MoreItemViewHolder(View view) {
                super(view);
            }

            @Override
            public void initView(View view) {
                moreItemIv = view.findViewById(R.id.moreItemIv);
                moreItemTv = view.findViewById(R.id.moreItemTv);
            }

            @Override
            public void initValue(int position) {
                // Items are MoreItemBean entries handed to notifyData by the area builders above.
                MoreItemBean bean = (MoreItemBean) getItem(position);
                moreItemIv.setImageDrawable(getDrawableByResId(bean.moreItemImgResId));
                moreItemTv.setText(bean.moreItemTextResId);
                ((LinearLayout) moreItemTv.getParent()).setOnClickListener(t -> {
                    show(false);
                    // Every action runs after the hide, and receives the icon view as its click
                    // argument.
                    bean.listener.onClick(moreItemIv);
                });
            }
        }
    }

    private Drawable getDrawableByResId(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    /**
     * Plain holder for one grid cell; the resource ids are used directly by the adapter and the
     * listener runs on tap.
     */
    private class MoreItemBean {
        int moreItemImgResId;
        int moreItemTextResId;
        View.OnClickListener listener;

        public MoreItemBean(int moreItemImgResId, int moreItemTextResId, View.OnClickListener listener) {
            this.moreItemImgResId = moreItemImgResId;
            this.moreItemTextResId = moreItemTextResId;
            this.listener = listener;
        }
    }
}
