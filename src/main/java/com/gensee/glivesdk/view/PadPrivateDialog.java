/*
 * Private chat dialog built through Builder.create for one target user. The send button and the
 * keyboard's send action both go through Builder.send. That method drops blank text and leaves the
 * dialog open; any other text is sent as a private chat through RTLive, the input is cleared and
 * the dialog is dismissed.
 */
package com.gensee.glivesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.routine.UserInfo;

/**
 * Private chat with one user: an input and a send button; sending closes the dialog.
 */
public class PadPrivateDialog extends Dialog {

    public PadPrivateDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog bound to the given user; the listeners capture the dialog,
         * user and input, so a later send goes to that user.
         */
        public PadPrivateDialog create(final UserInfo user) {
            final PadPrivateDialog dialog = new PadPrivateDialog(context);
            // Requested before setContentView below, which Android requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent; the dialog's content view becomes its parent once it is
            // set.
            View layout = LayoutInflater.from(context).inflate(R.layout.gl_pad_private_dialog, null);
            ((TextView) layout.findViewById(R.id.private_title_tv))
                    .setText(context.getString(R.string.gl_private_chat_to, user.getName()));
            final EditText etInput = layout.findViewById(R.id.private_input_et);
            // The button and the keyboard action share one send path, so both keep the same blank
            // check.
            layout.findViewById(R.id.private_send_btn).setOnClickListener(v -> send(dialog, user, etInput));
            etInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send(dialog, user, etInput);
                    // Returning true consumes the send action; other actions return false and keep
                    // the keyboard's default handling.
                    return true;
                }
                return false;
            });
            dialog.setContentView(layout);
            if (null != dialog.getWindow()) {
                // A transparent window shows only the layout's own background.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * An empty (or blank) text is not sent and the dialog stays open.
         */
        private void send(Dialog dialog, UserInfo user, EditText etInput) {
            // Trimmed first, so input of only spaces counts as empty: "  " gives "" and nothing is
            // sent.
            String text = etInput.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            RTLive.getIns().chatSendPrivate(user, text, text);
            // Cleared before dismissing.
            etInput.setText("");
            dialog.dismiss();
        }
    }
}
