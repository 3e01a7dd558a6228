// Stand-in for com.appunite.rx's ObservableExtensions: behaviorRefCount, a shared source that replays its latest item.
package com.appunite.rx;

import com.appunite.rx.internal.SharedLatest;

import rx.Observable;

public final class ObservableExtensions {

    private ObservableExtensions() {
    }

    /**
     * Shares one subscription to the source among all subscribers, gives each new subscriber the
     * latest item at once, and unsubscribes the source as soon as no subscriber is left.
     */
    public static <T> Observable.Transformer<T, T> behaviorRefCount() {
        return source -> Observable.create(new SharedLatest<>(source, 0, null));
    }
}
