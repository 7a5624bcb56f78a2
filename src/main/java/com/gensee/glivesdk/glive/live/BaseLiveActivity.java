package com.gensee.glivesdk.glive.live;

import com.gensee.glivesdk.glive.BaseActivity;
import com.gensee.glivesdk.rx.RxDisposableManager;

/**
 * Base of the live-room activities: the holders' bus subscriptions end with the activity.
 */
public class BaseLiveActivity extends BaseActivity {

    @Override
    protected void onDestroy() {
        RxDisposableManager.getIns().disposeAll();
        super.onDestroy();
    }
}
