/*
 * Video bar for the publishing view, driven by a right-side bar. showFloat reveals the bar and
 * dismisssFloatBtns hides it. Each animates only when the bar already has a nonzero height, and
 * each passes the matching visibility to an optional listener so the owner can mirror it on its
 * floating title. A CountBarHolder nested in the bar is created in initComp, toggled by
 * showCountBar and freed by release. Both of those skip their work until initComp has run.
 */
package com.gensee.glivesdk.holder.lod;

import android.view.View;

import com.gensee.glivesdk.holder.CountBarHolder;
import com.gensee.glivesdk.holder.vdbar.VDBarHolder;
import com.gensee.glivesdk.util.AnimationUtils;

public class PublishLodVdBarHolder extends VDBarHolder {
    private OnPublishLodVDBarListener onPublishLodVDBarListener;
    private CountBarHolder mCountBarHolder;

    public void setOnPublishLodVDBarListener(OnPublishLodVDBarListener onPublishLodVDBarListener) {
        this.onPublishLodVDBarListener = onPublishLodVDBarListener;
    }

    public PublishLodVdBarHolder(View rootView, Object object) {
        super(rootView, object);
    }

    @Override
    protected void onShowFloatTitle(int visibility) {
        if (null != onPublishLodVDBarListener) {
            onPublishLodVDBarListener.onShowFloatTitle(visibility);
        }
    }

    @Override
    protected void initComp(Object object) {
        super.initComp(object);
        // rightBar is the root of the count bar, so the count bar shows and hides along with the
        // float bar.
        mCountBarHolder = new CountBarHolder(rightBar, null);
    }

    @Override
    protected void initData(Object object) {

    }

    @Override
    public void onClick(View v) {

    }

    public void release() {
        if (null != mCountBarHolder) {
            mCountBarHolder.release();
        }
    }

    public void showCountBar(boolean visibility) {
        if (null != mCountBarHolder) {
            mCountBarHolder.showCountRel(visibility);
        }
    }

    @Override
    protected void showFloat() {
        boolean isNeedShowTitle = false;
        if (rightBar.getVisibility() != View.VISIBLE) {
            rightBar.setVisibility(View.VISIBLE);
            // A height of 0 means the bar has not been measured yet, so it just becomes visible
            // with no animation.
            if (rightBar.getHeight() > 0) {
                AnimationUtils.fromBottomToUp(rightBar);
            }
        }

        // isNeedShowTitle stays false, so the listener is told VISIBLE on every call, even when
        // the bar was already visible.
        if (!isNeedShowTitle) {
            onShowFloatTitle(View.VISIBLE);
        }
    }

    @Override
    public void dismisssFloatBtns() {
        if (rightBar.getVisibility() != View.GONE) {
            // With no measured height it is set GONE directly; otherwise it is handed to
            // fromUpToBottom and not set GONE here.
            if (rightBar.getHeight() > 0) {

                AnimationUtils.fromUpToBottom(rightBar);
            } else {

                rightBar.setVisibility(View.GONE);
            }

            // Unlike showFloat, the title is hidden only when the bar was not already GONE.
            onShowFloatTitle(View.GONE);
        }
    }

    public interface OnPublishLodVDBarListener {
        void onShowFloatTitle(int visibility);
    }
}
