/*
 * Process-wide event bus: post pushes any object into one shared subject, and subscribers pick out
 * events by class.
 */
package com.gensee.glivesdk.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: anything posted goes to the subscribers of its class.
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * Serialized so posts from several threads reach subscribers one at a time; a PublishSubject
     * gives each subscriber only events posted after it subscribed.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (null == instance) {
            synchronized (RxBus.class) {
                // Second check inside the lock keeps two threads from both creating an instance.
                if (null == instance) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType passes events that are instances of eventType, subclasses included, already cast
        // to T.
        return bus.ofType(eventType);
    }
}
