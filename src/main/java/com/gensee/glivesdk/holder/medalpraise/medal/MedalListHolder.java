/*
 * Shows the medal ranking: at most MAX_USERS entries ordered by total, highest first, with ties
 * ordered by user name through GenseeUtils.compareStr. A full list from onPraiseRecvList is sorted
 * on the io scheduler and delivered on the main thread. A single notification from onPraiseNotify
 * is merged into the current list and resorted on the main thread. Both paths end in the adapter's
 * notifyData, which trims the list and replaces the data. isMedalListShow remembers whether the
 * user opened the panel, so restoreMedalListHolderStatus can apply it again. Colours come from
 * ResManager, so a skin switch rebinds them.
 */
package com.gensee.glivesdk.holder.medalpraise.medal;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.util.GenseeUtils;
import com.gensee.glivesdk.util.ResManager;
import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 勋章列表holder
 */
public class MedalListHolder extends BaseHolder {
    /**
     * Ranks past this many are dropped in notifyData.
     */
    public static final int MAX_USERS = 50;
    private TextView tvMedalTitle;
    private ImageView ivMedalListClose;
    private RecyclerView recyclerView;
    private MedalListAdapter medalListAdapter;
    private OnRtMedalSendListener onRtMedalSendListener;
    /**
     * Set when getMedalListInfos opens the panel and cleared by the close icon; calling show alone
     * does not change it.
     */
    private boolean isMedalListShow;
    /**
     * Holds the pending sort of the latest full list, so a newer list can cancel it.
     */
    private Disposable disposable;

    public boolean isMedalListShow() {
        return isMedalListShow;
    }

    public void setMedalListShow(boolean medalListShow) {
        isMedalListShow = medalListShow;
    }

    public boolean isMedalEnable() {
        // Needs onRtMedalSendListener to be set first, because it is called without a null check.
        return onRtMedalSendListener.onRtGetMedalEnable();
    }

    public void setOnRtMedalSendListener(OnRtMedalSendListener onRtMedalSendListener) {
        this.onRtMedalSendListener = onRtMedalSendListener;
    }

    public MedalListHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initData(Object value) {

    }

    @Override
    protected void initComp(Object value) {
        tvMedalTitle = findViewById(R.id.medal_list_title_tv);
        ivMedalListClose = findViewById(R.id.medal_list_close_iv);
        ivMedalListClose.setOnClickListener(this);
        recyclerView = findViewById(R.id.medal_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        medalListAdapter = new MedalListAdapter();
        recyclerView.setAdapter(medalListAdapter);


    }

    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        // The background and title colour are looked up again by name on each skin switch, and
        // every row is rebound so initValue picks up the new item colours.
        rootView.setBackgroundResource(ResManager.getColorId("gl_mid_tab_bg_nor"));
        tvMedalTitle.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_tv_medal_list_title_color")));

        medalListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取勋章列表信息
     */
    public void getMedalListInfos() {
        // The panel is shown before the list is requested, so it becomes visible even if no list
        // arrives.
        isMedalListShow = true;
        show(true);
        if (onRtMedalSendListener != null) {
            onRtMedalSendListener.onRtGetMedalList();
        }
    }

    public void restoreMedalListHolderStatus() {
        show(isMedalListShow);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.medal_list_close_iv) {
            isMedalListShow = false;
            show(false);
        }
    }

    public void onPraiseRecvList(PraiseInfo[] praises) {
        // Sorting runs on the io scheduler and the adapter update on the main thread. praises must
        // not be null. A sort that has not delivered yet is cancelled, so the newest list is shown.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Observable.fromArray(praises)
                .toSortedList(new MedalListSortCompare())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(praiseInfos -> {
                    medalListAdapter.notifyData(praiseInfos);
                    // Releases the subscription once the sorted list has been handed to the
                    // adapter.
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                });
    }


    public void onPraiseNotify(PraiseUserInfo receiverInfo) {
        medalListAdapter.notifyData(receiverInfo);
    }

    private class MedalListAdapter extends RecyclerView.Adapter<MedalListAdapter.MedalListViewHolder> {
        private List<PraiseInfo> praiseInfos = new ArrayList<>();

        public MedalListAdapter() {

        }

        public void notifyData(PraiseUserInfo receiverInfo) {
            // Works on a copy so the adapter's list changes only in notifyData; the copy is
            // shallow, so setTotal on a found entry also changes the row object on screen.
            List<PraiseInfo> infos = new ArrayList<>(praiseInfos);
            boolean bFound = false;
            for (PraiseInfo info : infos) {
                // Users are matched by id: a known user gets the new recv total, and an unknown
                // one is appended with id, name and recv.
                if (receiverInfo.getUserId() == info.getUserId()) {
                    bFound = true;
                    info.setTotal(receiverInfo.getRecv());
                    break;
                }
            }

            if (!bFound) {
                PraiseInfo info = new PraiseInfo(receiverInfo.getUserId(), receiverInfo.getUserName(), receiverInfo.getRecv());
                infos.add(info);

            }

            // Known and new receivers alike are sorted here on the main thread, so ranks update and
            // an update in the same frame starts from this one. A new user is placed by total.
            Collections.sort(infos, new MedalListSortCompare());
            notifyData(infos);
        }

        public void notifyData(List<PraiseInfo> praiseInfos) {
            // Trims the given list in place, from the end down so indices stay valid; for example,
            // 53 entries lose indices 52, 51 and 50, which leaves ranks 1 to 50.
            int size = praiseInfos.size();
            if (size > MAX_USERS) {
                for (int i = size - 1; i > MAX_USERS - 1; --i) {
                    praiseInfos.remove(i);
                }
            }

            // The data is copied into the adapter's own list, so later changes to the caller's
            // list don't reach the rows.
            this.praiseInfos.clear();
            this.praiseInfos.addAll(praiseInfos);
            notifyDataSetChanged();
        }

        @Override
        public MedalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_medal_list_item_layout, parent, false);
            return new MedalListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MedalListViewHolder holder, int position) {
            holder.initValue(position);
        }

        @Override
        public int getItemCount() {
            return praiseInfos.size();
        }

        protected class MedalListViewHolder extends RecyclerView.ViewHolder {

            private TextView tvLeftCount;
            private TextView tvLeftBg;
            private TextView tvName;
            private TextView tvMedalCount;
            private ImageView ivDivider;

            public MedalListViewHolder(View itemView) {
                super(itemView);
                tvLeftCount = itemView.findViewById(R.id.left_count_tv);
                tvLeftBg = itemView.findViewById(R.id.left_bg_tv);
                tvName = itemView.findViewById(R.id.medal_name_tv);
                tvMedalCount = itemView.findViewById(R.id.medal_count_tv);
                ivDivider = itemView.findViewById(R.id.ivDivider);
            }

            public void initValue(int position) {
                // Both rank views are reset first because row views are reused across positions.
                PraiseInfo praiseInfo = praiseInfos.get(position);
                tvLeftCount.setVisibility(View.VISIBLE);
                tvLeftBg.setVisibility(View.GONE);
                // Ranks are 1-based: position 0 shows "1".
                String sPosition = "" + (position + 1);

                // Positions 0, 1 and 2 use the badge view, each with its own drawable; from
                // position 3 on, the plain rank text is shown in the skin colour.
                if (position == 0) {
                    tvLeftCount.setVisibility(View.GONE);
                    tvLeftBg.setVisibility(View.VISIBLE);
                    tvLeftBg.setBackgroundResource(R.drawable.gl_shape_medal_first);
                    tvLeftBg.setText(sPosition);
                } else if (position == 1) {
                    tvLeftCount.setVisibility(View.GONE);
                    tvLeftBg.setVisibility(View.VISIBLE);
                    tvLeftBg.setBackgroundResource(R.drawable.gl_shape_medal_second);
                    tvLeftBg.setText(sPosition);

                } else if (position == 2) {
                    tvLeftCount.setVisibility(View.GONE);
                    tvLeftBg.setVisibility(View.VISIBLE);
                    tvLeftBg.setBackgroundResource(R.drawable.gl_shape_medal_three);
                    tvLeftBg.setText(sPosition);

                } else {
                    tvLeftCount.setVisibility(View.VISIBLE);
                    tvLeftBg.setVisibility(View.GONE);
                    tvLeftCount.setText(sPosition);
                    tvLeftCount.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_tv_medal_list_count_color")));

                }

                tvName.setText(praiseInfo.getUserName());
                tvMedalCount.setText(praiseInfo.getTotal() + "");
                ivDivider.setBackgroundResource(ResManager.getColorId("gl_tv_recycle_itemdivider_color"));

                tvName.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_tv_medal_list_name_color")));
                tvMedalCount.setTextColor(getContext().getResources().getColor(ResManager.getColorId("gl_tv_medal_list_name_color")));


            }
        }
    }

    private class MedalListSortCompare implements Comparator<PraiseInfo> {

        @Override
        public int compare(PraiseInfo left, PraiseInfo right) {
            // A higher total sorts first: comparing totals 3 and 5 returns 1, so the entry with 5
            // comes before it; only equal totals fall back to the name comparison.
            if (left.getTotal() != right.getTotal()) {
                if (left.getTotal() < right.getTotal()) {
                    return 1;
                } else {
                    return -1;
                }
            }

            return GenseeUtils.compareStr(left.getUserName(), right.getUserName());

        }
    }
}
