/*
 * Runs the presenter's screen sharing and its floating control window. asStart checks for a
 * reconnect and for sharing already in progress, then asks the user to confirm. On Android 6.0+ it
 * requests overlay permission first, then screen-capture permission; onActivityResult chains those
 * results (request codes 10000, then 10001) into beginAs. beginAs starts sharing through the SDK
 * and adds a draggable floating view whose option button shows or hides the mic and stop buttons.
 * The confirm click stores the margins and encode flag in fields, and mActivity is set by asStart,
 * so asStart must run before any result, rotation or drag callback arrives.
 */
package com.gensee.glivesdk.holder.as;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.as.OnAsServiceListener;
import com.gensee.glivesdk.core.RTLive;
import com.gensee.glivesdk.glive.OnActivityResult;
import com.gensee.glivesdk.glive.live.BaseLiveActivity;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.util.GenseeUtils;
import com.gensee.room.RTRoom;
import com.gensee.utils.GenseeLog;

import java.lang.reflect.Method;

/**
 * describe: 主讲共享Holder，主要用于共享悬浮窗等相关功能
 */
public class PublishAsHolder implements View.OnTouchListener, OnAsServiceListener,OnActivityResult {
    private static String TAG = "PublishAsHolder";
    //共享的相关悬浮视图布局
    private LinearLayout lyAsUnNetTip;
    private ImageView ivAsOption;
    private ImageView ivAsMic;
    private ImageView ivAsStop;


    /**
     * Root of the floating control window, handed to the SDK in addFloatView and later
     * repositioned through WindowManager.updateViewLayout.
     */
    private View windowView;
    /**
     * Its x and y hold the floating window's pixel offset from the top-left corner; dragging and
     * rotation change them in place.
     */
    private WindowManager.LayoutParams windowViewLayoutParams;
    /**
     * Copied from asStart's argument only when the user confirms, and applied in beginAs after the
     * permission screens return.
     */
    private boolean isHardEncode;
    /**
     * Set in asStart after the busy checks; permission requests, beginAs, dragging and rotation
     * handling all read it later.
     */
    private Activity mActivity;

    /**
     * Last raw touch position; each move measures its delta from here and then overwrites it.
     */
    private float touchPrevX;
    private float touchPrevY;

    /**
     * Created in addFloatView; onTouch sends every event through it first so a single tap toggles
     * the options instead of dragging.
     */
    private GestureDetector mGestureDetector;
    //位置点
    private int mLeftMargin;
    private int mTopMargin;
    private OnPublishAsHolderListener onPublishAsHolderListener;
    /**
     * The listener is told about mic toggles made from the floating view.
     */
    public void setOnPublishAsHolderListener(OnPublishAsHolderListener onPublishAsHolderListener){
        this.onPublishAsHolderListener = onPublishAsHolderListener;
    }

    /**
     * 共享开始
     */
    public void asStart(Activity mContext, int leftMargin, int topMargin, boolean isAsHardEncode) {
        // While the room is reconnecting, the request is dropped without any message.
        if (RTLive.getIns().isReconnecting()){
            return;
        }
        // If this user is already sharing, show a notice and stop.
        if (((AsEventImpl) RTRoom.getIns().getAsEvent()).isSelfAsPlaying()) {
            ((BaseLiveActivity) mContext).showErrMsg("", mContext.getResources().getString(R.string.gl_as_sel_is_on)
                    , mContext.getResources().getString(R.string.gl_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // If another sharing session is playing, the user is told to stop it first.
        if (((AsEventImpl) RTRoom.getIns().getAsEvent()).isAsPlaying()) {
            ((BaseLiveActivity) mContext).showErrMsg("", mContext.getResources().getString(R.string.gl_as_in_on_stop_tip)
                    , mContext.getResources().getString(R.string.gl_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // Stored before the API check so it is already set when a later result callback arrives.
        mActivity = mContext;
        // Screen capture through MediaProjection needs API 21 (Lollipop), so older devices only
        // get a not-available notice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((BaseLiveActivity) mContext).showErrMsg("", mContext.getResources().getString(R.string.gl_as_unenable)
                    , mContext.getResources().getString(R.string.gl_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }

        ((BaseLiveActivity) mContext).showErrMsg("", mContext.getResources().getString(R.string.gl_as_begin_tip)
                , mContext.getResources().getString(R.string.gl_cancel), mContext.getResources().getColor(R.color.gl_dialog_btn_text2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, mContext.getResources().getString(R.string.gl_as_begin), mContext.getResources().getColor(R.color.gl_dialog_btn_text2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Checked again because the user may confirm long after the dialog opened.
                        if (RTLive.getIns().isReconnecting()){
                            return;
                        }
                        // Saved here because the actual start happens in beginAs, after one or two
                        // permission activities return.
                        isHardEncode = isAsHardEncode;
                        mLeftMargin = leftMargin;
                        mTopMargin = topMargin;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上需要动态申请悬浮窗权限
                            if (!Settings.canDrawOverlays(mContext)) {//没有悬浮窗权限
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);//申请权限
                                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                                // Request code 10000 makes onActivityResult recheck the overlay
                                // permission and then move on to the capture request.
                                mContext.startActivityForResult(intent, 10000);
                            } else {//已有权限情况下去请求我们的录屏权限
                                requestSharePermission(mContext);
                            }
                        } else {//6.0以下不需要动态申请权限情况下
                            requestSharePermission(mContext);
                        }
                    }
                }, null);
    }
    /**
     * 开始共享
     *
     * @param resultCode
     * @param data
     */

    public void beginAs(int resultCode, Intent data) {
        ((AsEventImpl) RTRoom.getIns().getAsEvent()).setOnAsServiceListener(this);
        // The encode mode is set before asBegin so that the new session uses it.
        RTLive.getIns().getRtSdk().setAsHardEncode(isHardEncode);
        // resultCode and data come from the system screen-capture dialog and are passed through to
        // the SDK unchanged.
        RTLive.getIns().getRtSdk().asBegin(mActivity, resultCode, data);
        //开启浮动视图
        addFloatView(mActivity, mLeftMargin, mTopMargin);
    }
    /**
     * 请求共享的录屏权限
     *
     * @param context
     */
    public void requestSharePermission(Activity context) {
        // Request code 10001 sends the user's answer to onActivityResult, which calls beginAs only
        // on RESULT_OK.
        MediaProjectionManager mProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        context.startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 10001);
    }
    /**
     * 添加悬浮视图
     *
     * @param mActivity
     */
    private void addFloatView(Activity mActivity, int leftMargin, int topMargin) {
        // Inflated with no parent; its size and position come only from windowViewLayoutParams
        // below.
        windowView = LayoutInflater.from(mActivity).inflate(R.layout.gl_as_float_view, null);
        lyAsUnNetTip = windowView.findViewById(R.id.as_float_un_net_ly);
        ivAsOption = windowView.findViewById(R.id.as_float_view_option);
        // The option button uses a touch listener rather than a click listener so that one handler
        // covers both drag and tap.
        ivAsOption.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(GenseeUtils.getActivityFromView(ivAsOption), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Tap on the option button: expand or collapse the mic and stop buttons.
                asOption();
                return true;
            }
        });
        ivAsMic = windowView.findViewById(R.id.as_float_view_mic);
        // The mic button starts out mirroring the current mic state; selected means the mic is
        // open.
        ivAsMic.setSelected(RTLive.getIns().isMicOpen());
        ivAsMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asMic();
            }
        });
        ivAsStop = windowView.findViewById(R.id.as_float_view_stop);
        ivAsStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asStop();
            }
        });
        // Starts at leftMargin/topMargin; the TYPE_TOAST given here is only a starting value and
        // is replaced just below.
        windowViewLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, leftMargin, topMargin,
                WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // Window type by case: the overlay op granted gives TYPE_SYSTEM_ALERT, otherwise API 25+
        // gives TYPE_PHONE and older gives TYPE_TOAST; on 8.0+ all of these are then replaced by
        // TYPE_APPLICATION_OVERLAY, the only overlay type apps may use there.
        if (isFloatWindowOpAllowed(mActivity)) {
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        GenseeLog.d(TAG, "addFloatView type = " + windowViewLayoutParams.type);
        // Top-start gravity makes x and y plain offsets from the top-left corner, so drag deltas
        // can be added to them directly.
        windowViewLayoutParams.gravity = Gravity.START | Gravity.TOP;
        RTLive.getIns().getRtSdk().asAddFloatWindowView(windowView, windowViewLayoutParams);
    }

    /**
     * 共享选项（展开/收起麦克风和结束按钮）
     */
    private void asOption() {
        // Selected means expanded; the mic and stop buttons follow that state.
        ivAsOption.setSelected(!ivAsOption.isSelected());
        ivAsMic.setVisibility(ivAsOption.isSelected() ? View.VISIBLE : View.GONE);
        ivAsStop.setVisibility(ivAsOption.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * 麦克风开关
     */
    private void asMic() {
        // A selected icon means the mic is open, so a tap closes it; otherwise it opens.
        if (ivAsMic.isSelected()) {
            RTLive.getIns().audioCloseMic();
        } else {
            RTLive.getIns().audioOpenMic();
        }
        if (null != onPublishAsHolderListener){
            // The listener receives the state from before the toggle; the icon only flips on the
            // next line.
            onPublishAsHolderListener.onAsMicOperation(ivAsMic.isSelected());
        }
        ivAsMic.setSelected(!ivAsMic.isSelected());
    }
    /**
     * Syncs the icon with mic changes made elsewhere; it does nothing before the floating view
     * exists.
     */
    public void setSelectedMic(boolean bMicOpen){
        if (null != ivAsMic){
            ivAsMic.setSelected(bMicOpen);
        }
    }
    public void asDestroy(){
        ((AsEventImpl) RTRoom.getIns().getAsEvent()).asDestroy();
    }
    public void setVideoDataPng(Bitmap mBitmap, int desVideoLogoMarginTop,int desVideoLogoMarginRight) {
        ((AsEventImpl) RTRoom.getIns().getAsEvent()).setVideoDataPng(mBitmap, desVideoLogoMarginTop,desVideoLogoMarginRight);
    }
    /**
     * Ends sharing at once, with none of the confirmation that asStop goes through.
     */
    public void asStopItemMore(){
        RTLive.getIns().getRtSdk().asEnd();
    }
    /**
     * 共享结束
     */
    public void asStop() {
        ((AsEventImpl) RTRoom.getIns().getAsEvent()).asEndConfirm();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events the gesture detector reports as handled skip the drag logic; everything else goes
        // to the down/move tracking below.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionDown(event);
                break;
            case MotionEvent.ACTION_UP:
                actionUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                actionMove(event);
                break;
        }
        // Always returns true so the view keeps getting the rest of the gesture (moves and up).
        return true;
    }

    private void actionDown(MotionEvent event) {
        // Raw coordinates are relative to the screen, so they do not shift as the window moves
        // under the finger.
        touchPrevX = event.getRawX();
        touchPrevY = event.getRawY();
    }


    private void actionMove(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        // Example: previous touch (100,200), current (110,195) gives deltas (10,-5), so the window
        // moves 10 px right and 5 px up.
        x = getDistance(x, touchPrevX);
        y = getDistance(y, touchPrevY);
        touchPrevX = event.getRawX();
        touchPrevY = event.getRawY();
        // Fractions are dropped by the int cast on each move event.
        updateViewLayout((int) x, (int) y);
    }

    private float getDistance(float x, float touchPrevX) {
        return (x - touchPrevX);
    }
    /**
     * Nothing to do on release; the window stays where the last move put it.
     */
    private void actionUp(MotionEvent event) {
    }
    public void updateViewLayout(int x, int y) {
        // Guards against drags before addFloatView has created the params.
        if (windowViewLayoutParams != null) {
            windowViewLayoutParams.x += x;
            windowViewLayoutParams.y += y;
            // Uses the activity's WindowManager to move the view that addFloatView passed to the
            // SDK.
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(windowView, windowViewLayoutParams);
        }
    }
    /**
     * 共享停止确认
     */
    public void showAsStopConfirmDialog(Context mServiceContext) {
        // Shown as a bare view added to the given context's WindowManager, with no Dialog object;
        // each button removes the view itself.
        final View dialogView = LayoutInflater.from(mServiceContext).inflate(R.layout.gl_dialog, null);
        // 设置Title Top 隐藏
        dialogView.findViewById(R.id.title).setVisibility(View.GONE);
        dialogView.findViewById(R.id.iv_top).setVisibility(View.GONE);

        ((Button) dialogView.findViewById(R.id.positiveButton)).setText(R.string.gl_cancel);
        ((Button) dialogView.findViewById(R.id.positiveButton)).setTextColor(mServiceContext.getResources().getColor(R.color.gl_dialog_btn_text2));
        // The button labelled cancel only removes the overlay, and sharing goes on.
        dialogView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((WindowManager) mServiceContext.getSystemService(Context.WINDOW_SERVICE)).removeView(dialogView);

            }
        });
        ((Button) dialogView.findViewById(R.id.negativeButton)).setText(R.string.gl_end);
        ((Button) dialogView.findViewById(R.id.negativeButton)).setTextColor(mServiceContext.getResources().getColor(R.color.gl_dialog_btn_text2));
        // The button labelled end removes the overlay and then ends sharing.
        dialogView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((WindowManager) mServiceContext.getSystemService(Context.WINDOW_SERVICE)).removeView(dialogView);
                RTLive.getIns().getRtSdk().asEnd();
            }
        });
        ((TextView) dialogView.findViewById(R.id.message)).setText(R.string.gl_as_stop_tip);
        // Covers the full screen; the TYPE_PHONE given here is replaced by the version rules
        // below, which match addFloatView but skip the app-op check.
        WindowManager.LayoutParams windowViewLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, 0, 0,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        windowViewLayoutParams.gravity = Gravity.START | Gravity.TOP;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
            windowViewLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        GenseeLog.d(TAG, "showAsStopConfirmDialog type = " + windowViewLayoutParams.type);
        WindowManager windowManager = (WindowManager) mServiceContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(dialogView, windowViewLayoutParams);
    }

    /**
     * 屏幕旋转状态
     *
     * @param rotation
     */
    public void onAsRotationChanged(final int rotation) {
        // Posted to the UI thread so the window update runs there, whatever thread delivers this
        // callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = new DisplayMetrics();
                // The metrics are read at run time, so they give the display size after the
                // rotation.
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                // For rotation 0 or 2: new x = width − old y and new y = old x; with width 1080
                // and (x,y)=(100,300) the window moves to (780,100).
                if (rotation == 0 || rotation == 2) {
                    int y = windowViewLayoutParams.y;
                    windowViewLayoutParams.y = windowViewLayoutParams.x;
                    windowViewLayoutParams.x = metrics.widthPixels - y;
                    wm.updateViewLayout(windowView, windowViewLayoutParams);
                } else {
                    int x = windowViewLayoutParams.x;
                    windowViewLayoutParams.x = windowViewLayoutParams.y;
                    // For other rotations: new x = old y and new y = height − old x; with height
                    // 1920 and (100,300) the window moves to (300,1820).
                    windowViewLayoutParams.y = metrics.heightPixels - x;
                    wm.updateViewLayout(windowView, windowViewLayoutParams);
                }
            }
        });
    }

    /**
     * 共享悬浮框网络提示
     */
    public void asFloatNetTip(boolean bVisible) {
        // Ignored until the floating view has been inflated.
        if (null!=lyAsUnNetTip) {
            lyAsUnNetTip.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On KitKat and later the overlay app-op goes through checkOp; before that, only a single bit
     * of the application flags is tested.
     */
    public boolean isFloatWindowOpAllowed(Context context) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            return checkOp(context, 24); // AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24
        } else {
            if ((context.getApplicationInfo().flags & 1 << 27) == 1 << 27) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The method is available only on API 19+
     *
     * @param op The operation to check. One of the OP_* constants.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context
                    .APP_OPS_SERVICE);
            try {
                Class.forName(manager.getClass().getName());
                // The int-based checkOp overload is looked up by reflection; any failure lands in
                // the catch and ends in false.
                Method method = manager.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);
                int property = (Integer) method.invoke(manager, op,
                        Binder.getCallingUid(), context.getPackageName());
                GenseeLog.e(TAG, " checkOp property: " + property);
                // Only MODE_ALLOWED counts as granted; every other mode returns false.
                if (AppOpsManager.MODE_ALLOWED == property) {
                    return true;
                } else {
                    // 未授予该权限
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            GenseeLog.e(TAG, "Below API 19 cannot invoke!");
        }
        // Reached after an exception or below KitKat, so in those cases the op is treated as not
        // allowed.
        return false;
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // The overlay settings screen gives no useful result code, so the permission is checked
        // again directly; if it is still denied, sharing simply does not start.
        if (reqCode == 10000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上需要检查悬浮窗权限
                if (Settings.canDrawOverlays(mActivity)) {//申请成功去申请我们的录屏权限
                    requestSharePermission(mActivity);
                }
            }
        } else if (reqCode == 10001) {
            // Only RESULT_OK starts sharing; if the user cancels the capture dialog, nothing
            // happens and no message is shown.
            if (resCode == Activity.RESULT_OK) {
                beginAs(resCode, data);
            }
        }
    }
    /**
     * Implemented by the owner of this holder; it is called from asMic before the mic icon flips.
     */
    public interface OnPublishAsHolderListener {
        void onAsMicOperation(boolean isMicOpen);
    }
}
