/*
 * Dialog that fills four lines from the RTLive singleton once, in onCreate: the inviter (the local
 * user), the live's state, the rostrum user and the share link. Each value is read when the dialog
 * is created and is not refreshed while it stays open. Touching outside the dialog or tapping the
 * close button dismisses it.
 */
package com.gensee.glivesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.routine.UserInfo;

/**
 * The live card: who invites, the live's state, who is on the rostrum and the link to join.
 * Filled from the room when created.
 */
public class LiveCardDialog extends Dialog {

    public LiveCardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gl_live_card_dialog);
        if (null != getWindow()) {
            // A transparent window lets the layout's own background shape show without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
        Context context = getContext();

        // A null self still fills the line, with an empty name.
        UserInfo self = RTLive.getIns().getSelf();
        ((TextView) findViewById(R.id.live_card_invite_tv)).setText(context.getString(R.string.gl_live_card_invite,
                null == self ? "" : self.getName()));

        // Not started is checked first, so a room that reports paused before it has started still
        // reads as not started.
        int stateRes;
        if (!RTLive.getIns().isLiveStart()) {
            stateRes = R.string.gl_live_state_not_started;
        } else if (RTLive.getIns().isLivePause()) {
            stateRes = R.string.gl_live_state_paused;
        } else {
            stateRes = R.string.gl_live_state_living;
        }
        ((TextView) findViewById(R.id.live_card_state_tv)).setText(context.getString(R.string.gl_live_card_state,
                context.getString(stateRes)));

        // When nobody is on the rostrum, or the id matches no known user, "-" is shown.
        UserInfo rostrumUser = RTLive.getIns().getUserById(RTLive.getIns().getRostrumId());
        ((TextView) findViewById(R.id.live_card_rostrum_tv)).setText(context.getString(R.string.gl_live_card_rostrum,
                null == rostrumUser ? "-" : rostrumUser.getName()));

        String url = RTLive.getIns().getRtSdk().getShareUrl();
        TextView tvLink = findViewById(R.id.live_card_link_tv);
        tvLink.setText(context.getString(R.string.gl_live_card_link, url));
        // A null or empty link hides the line instead of showing the bare label.
        tvLink.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);

        findViewById(R.id.live_card_close_btn).setOnClickListener(v -> dismiss());
    }
}
