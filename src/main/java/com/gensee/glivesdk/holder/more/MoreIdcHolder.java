/*
 * Shows the room's IDC list as a sliding panel. selectIdc fetches the entries from RTLive,
 * rebuilds one text row per entry with thin dividers between rows, and marks the entry whose id
 * equals the current one. It then opens the panel. Tapping a row stores that entry's id in the
 * inherited selectIdc field and calls the inherited sure(), so the choice is handled by the parent
 * holder.
 */
package com.gensee.glivesdk.holder.more;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.PortraitIdcHolder;
import com.gensee.glivesdk.util.AnimationUtils;
import com.gensee.routine.IDCInfo;

public class MoreIdcHolder extends PortraitIdcHolder {

    public MoreIdcHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    public void show(boolean isShow) {
        // The base class toggles visibility first, then the slide animation runs on the same root
        // view.
        super.show(isShow);
        if (isShow) {
            AnimationUtils.enterRight2LeftWithAll(rootView);
        } else {
            AnimationUtils.enterLeft2Right(rootView);
        }
    }

    @Override
    public void selectIdc() {
        final IDCInfo[] idcs = RTLive.getIns().roomIDCGetList();
        // Clearing first means repeated calls replace the rows instead of stacking duplicates.
        lyIdcContent.removeAllViews();
        if (null != idcs && idcs.length > 0) {
            lyIdcNoData.setVisibility(View.GONE);
            String sCurIdc = RTLive.getIns().roomIDCGetCurrent();
            // A null current id is normalized so the comparison below never dereferences null;
            // with no current id, no row is highlighted.
            selectIdc = null == sCurIdc ? "" : sCurIdc;
            final int nsize = idcs.length;
            for (int i = 0; i < nsize; i++) {
                // Copied into a final local so each click listener captures its own row index, not
                // the loop variable.
                final int nItemIndex = i;
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.gl_idc_item_text_size_16));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.gl_idc_item_height));
                tv.setText(idcs[i].getName());
                // Only the row matching the current id gets the accent color; every other row is
                // white.
                if (!"".equals(selectIdc) && selectIdc.equals(idcs[i].getId())) {
                    tv.setTextColor(Color.parseColor("#e43e36"));
                } else {
                    tv.setTextColor(Color.WHITE);
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectIdc = idcs[nItemIndex].getId();
                        sure();
                    }
                });
                // Dividers go before every row except the first; with 3 entries the container ends
                // up as row, line, row, line, row, which is 5 children.
                if (i != 0) {
                    View line = new View(getContext());
                    line.setBackgroundResource(R.color.gl_pure_idc_line_color);
                    LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    lyIdcContent.addView(line, lineLp);
                }
                lyIdcContent.addView(tv, lp);
            }

        } else {
            lyIdcNoData.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so an empty or null list still opens the panel, showing only the
        // no-data view.
        show(true);
    }

}
