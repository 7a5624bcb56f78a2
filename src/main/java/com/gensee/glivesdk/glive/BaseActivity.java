package com.gensee.glivesdk.glive;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gensee.glivesdk.app.GLiveSharePreferences;
import com.gensee.glivesdk.glivesdk.R;

/**
 * Base of the SDK's activities: sets up the preferences and shows the message dialogs (layout
 * gl_dialog: title, message, positiveButton on the left, negativeButton on the right).
 */
public class BaseActivity extends Activity {
    private Dialog errDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLiveSharePreferences.getIns().init(this);
    }

    @Override
    protected void onDestroy() {
        dismissErrDialog();
        super.onDestroy();
    }

    /**
     * A dialog with one button; with no listener the button just closes it.
     */
    public Dialog showErrMsg(String title, String msg, String btnText, DialogInterface.OnClickListener listener) {
        return showErrMsg(title, msg, btnText, 0, listener, null, 0, null, null);
    }

    /**
     * A dialog with only a close button.
     */
    public Dialog showCancelErrMsg(String msg, String btnText) {
        return showErrMsg("", msg, btnText, null);
    }

    /**
     * A dialog with a left and a right button (the right one is left out when its text is empty).
     * A colour of 0 keeps the layout's text colour; a null listener just closes the dialog.
     */
    public Dialog showErrMsg(String title, String msg,
                             String leftText, int leftColor, DialogInterface.OnClickListener leftListener,
                             String rightText, int rightColor, DialogInterface.OnClickListener rightListener,
                             DialogInterface.OnCancelListener cancelListener) {
        dismissErrDialog();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(this).inflate(R.layout.gl_dialog, null);

        boolean hasTitle = !TextUtils.isEmpty(title);
        ((TextView) layout.findViewById(R.id.title)).setText(title);
        layout.findViewById(R.id.title).setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        layout.findViewById(R.id.iv_top).setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        ((TextView) layout.findViewById(R.id.message)).setText(msg);

        setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), leftText, leftColor,
                leftListener, DialogInterface.BUTTON_POSITIVE);
        setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), rightText, rightColor,
                rightListener, DialogInterface.BUTTON_NEGATIVE);

        dialog.setContentView(layout);
        if (null != dialog.getWindow()) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnCancelListener(cancelListener);
        errDialog = dialog;
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private void setButton(final Dialog dialog, Button button, String text, int color,
                           final DialogInterface.OnClickListener listener, final int which) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        if (0 != color) {
            button.setTextColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    private void dismissErrDialog() {
        if (null != errDialog && errDialog.isShowing()) {
            errDialog.dismiss();
        }
        errDialog = null;
    }
}
