package com.gensee.glivesdk.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the holders' bus subscriptions so the live activity can drop them all when it ends.
 */
public class RxDisposableManager {
    private static RxDisposableManager ins;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static synchronized RxDisposableManager getIns() {
        if (null == ins) {
            ins = new RxDisposableManager();
        }
        return ins;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Disposes every kept subscription; the manager stays usable for the next activity.
     */
    public void disposeAll() {
        disposables.clear();
    }
}
