package com.zalnevan.architecture.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A event bus implementation that uses rxjava subject to post and subscribe to events.
 * It enables communication between rx observables and reactive streams over application.
 *
 * To send events
 *      RxBus.getInstance().post(YOUR_POJO_CLASS_OBJECT);
 *
 * To listen for events and handle them
 *      Observable<YOUR_POJO_CLASS> mObservable = RxBus.getInstance().register(YOUR_POJO_CLASS);
 *      mObservable.UsualReactiveStuff...
 *
 * In case more information is needed this observable can have a zipped version with another observable.
 * For example in the case where the source of the events posted is also required
 *      Observable<YOUR_POJO_CLASS> firstObservable = RxBus.getInstance().register(YOUR_POJO_CLASS);
 *      Observable<SOME_OTHER_POJO_CLASS> mObservable = RxBus.getInstance().register(SOME_OTHER_POJO_CLASS);
 *      mObservable.firstObservable.zipWith(firstObservable......UsualReactiveStuff...
 */
public class RxBus {

    private static RxBus mInstance = null;

    private final PublishSubject mPublishSubject = PublishSubject.create();

    /**
     * Created on the first call and reused after that.
     */
    public static synchronized RxBus getInstance() {
        if (mInstance == null) {
            mInstance = new RxBus();
        }
        return mInstance;
    }

    public void post(Object evt) {
        mPublishSubject.onNext(evt);
    }

    public Observable<Object> register(Class eventType) {
        // Matches the exact runtime class with equals, so instances of a subclass of eventType are
        // not delivered to this subscriber. Each call returns a new filtered stream over the same
        // shared subject.
        return mPublishSubject.filter(push -> push.getClass().equals(eventType));
    }
}
