/*
 * A panel that lists the hongbao the current user has received. startQuerySelfGrabList switches
 * the panel to its loading state, slides it in and asks RTLive for the user's grab list. The reply
 * arrives through HongbaoImpl, which calls onHongbaoQuerySelfGrabList only after setHongbaoImpl
 * has registered this holder. That handler posts one update which shows either the empty view, or
 * the totals plus a list bound by the inner adapter. Tapping the blank area around the content
 * hides the panel again.
 */
package com.gensee.glivesdk.holder.hongbao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.BaseHolder;
import com.gensee.glivesdk.holder.hongbao.impl.HongbaoImpl;
import com.gensee.glivesdk.util.AnimationUtils;
import com.gensee.hongbao.UserGrabInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ReceivedHBHolder extends BaseHolder implements HongbaoImpl.OnHongbaoQuerySelfListener {
    private View received_hb_empty_ll;
    private TextView my_name;
    private TextView my_total_money;
    private TextView received_hongbao_num;
    private TextView best_num;
    private ListView received_hb_list;
    private ReceivedHBListAdapter receivedHBListAdapter;

    /**
     * The area around the content; initComp sends its clicks to onClick, which hides the panel.
     */
    private View rl_hb_blank_area;
    private View rl_hb_content;

    @Override
    public void show(boolean show) {
        // The base class applies the visibility first, then the root view plays
        // enterRight2LeftWithAll when shown or enterLeft2Right when hidden.
        super.show(show);
        if (show) {
            AnimationUtils.enterRight2LeftWithAll(rootView);
        } else {
            AnimationUtils.enterLeft2Right(rootView);
        }
    }

    /**
     * The loading view is visible only between the request and the posted reply.
     */
    private View data_loading_ly;

    public ReceivedHBHolder(View rootView, Object value) {
        super(rootView, value);
    }

    /**
     * Nothing to set up here, because all content arrives later through
     * onHongbaoQuerySelfGrabList.
     */
    @Override
    protected void initData(Object value) {

    }

    private HongbaoImpl hongbaoImpl;

    /**
     * HongbaoImpl holds a single self-query listener, so registering this holder replaces any
     * listener set before.
     */
    public void setHongbaoImpl(HongbaoImpl hongbaoImpl) {
        this.hongbaoImpl = hongbaoImpl;
        hongbaoImpl.setOnHongbaoQuerySelfListener(this);
    }

    @Override
    protected void initComp(Object value) {
        rl_hb_blank_area = findViewById(R.id.rl_hb_blank_area);
        rl_hb_blank_area.setOnClickListener(this);

        received_hb_empty_ll = findViewById(R.id.received_hb_empty_ll);
        rl_hb_content = findViewById(R.id.rl_hb_content);
        my_name = findViewById(R.id.my_name);
        my_total_money = findViewById(R.id.my_total_money);
        received_hongbao_num = findViewById(R.id.received_hongbao_num);
        best_num = findViewById(R.id.best_num);
        received_hb_list = findViewById(R.id.received_hb_list);

        data_loading_ly = findViewById(R.id.data_loading_ly);
    }

    public void startQuerySelfGrabList() {
        // The loading view is shown and both the empty view and the content are hidden before the
        // request, so a previous result is not visible while the new one is pending.
        data_loading_ly.setVisibility(View.VISIBLE);
        received_hb_empty_ll.setVisibility(View.GONE);
        rl_hb_content.setVisibility(View.GONE);
        show(true);
        // The answer comes back asynchronously through HongbaoImpl into
        // onHongbaoQuerySelfGrabList, not as a return value.
        RTLive.getIns().hongbaoQuerySelfGrabList();
    }

    @Override
    public void onHongbaoQuerySelfGrabList(final UserGrabInfo[] userGrabInfos) {

        // The callback's thread is not assumed, so every view change is posted through the holder
        // as one Runnable.
        post(new Runnable() {
            @Override
            public void run() {
                data_loading_ly.setVisibility(View.GONE);
                // A null or zero-length array shows the empty view instead of the content.
                if (null == userGrabInfos || userGrabInfos.length <= 0) {
                    rl_hb_content.setVisibility(View.GONE);
                    received_hb_empty_ll.setVisibility(View.VISIBLE);
                } else {
                    rl_hb_content.setVisibility(View.VISIBLE);
                    received_hb_empty_ll.setVisibility(View.GONE);
                    // 初始化内容
                    my_name.setText(RTLive.getIns().getSelf().getName() + " ");
                    // Amounts are summed as int and best entries are counted. For example, amounts
                    // 50, 120 and 30 with only the second marked best give a total of 200, a count
                    // of 3 and 1 best.
                    int totalMoney = 0;
                    int bestNumbs = 0;
                    for (int i = 0; i < userGrabInfos.length; i++) {
                        totalMoney += userGrabInfos[i].getMoney();
                        if (userGrabInfos[i].isBest()) {
                            bestNumbs++;
                        }
                    }
                    my_total_money.setText(totalMoney + "");
                    received_hongbao_num.setText(userGrabInfos.length + "");
                    best_num.setText(bestNumbs + "");
                    // A new adapter is created for each reply, so the list holds only the latest
                    // result.
                    receivedHBListAdapter = new ReceivedHBListAdapter();
                    received_hb_list.setAdapter(receivedHBListAdapter);
                    receivedHBListAdapter.notifyData(Arrays.asList(userGrabInfos));

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_hb_blank_area) {
            //点击空白处消失
            show(false);
        }
    }

    /**
     * Inflates one row layout per item and binds a UserGrabInfo to it through
     * ReceivedHBItemHolder.
     */
    private class ReceivedHBListAdapter extends AbstractAdapter {
        @Override
        protected View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.gl_received_hb_list_item_layout, null);
        }

        @Override
        protected AbstractViewHolder createViewHolder(View rootView) {
            return new ReceivedHBItemHolder(rootView);
        }

        public class ReceivedHBItemHolder extends AbstractViewHolder {
            private TextView tvName;
            private TextView tvTime;
            private TextView tvMoney;

            public ReceivedHBItemHolder(View rootView) {
                super(rootView);
            }

            @Override
            public void initView(View view) {
                tvName = view.findViewById(R.id.received_hb_item_name);
                tvTime = view.findViewById(R.id.received_hb_item_time);
                tvMoney = view.findViewById(R.id.received_hb_item_money);
            }

            @Override
            public void initValue(int position) {
                // Items come from Arrays.asList of the reply array, so each item is a
                // UserGrabInfo.
                UserGrabInfo userGrabInfo= (UserGrabInfo) getItem(position);
                tvName.setText(userGrabInfo.getUserName());
                // The formatter is built for each row and uses the device's default time zone.
                SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The grab time is taken as seconds. Multiplying by 1000L makes the product a
                // long, so 3,000,000 seconds becomes 3,000,000,000 ms without overflowing int.
                String time = sdr.format(new Date(userGrabInfo.getGrabTime() * 1000L));
                tvTime.setText(time);
                tvMoney.setText(userGrabInfo.getMoney()+"");
            }
        }
    }
}
