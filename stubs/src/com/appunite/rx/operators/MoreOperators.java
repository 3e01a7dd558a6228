// Stand-in for com.appunite.rx's MoreOperators: cacheWithTimeout and repeatOnError.
package com.appunite.rx.operators;

import com.appunite.rx.ResponseOrError;
import com.appunite.rx.internal.SharedLatest;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.SerialSubscription;

public final class MoreOperators {

    /** How long cacheWithTimeout keeps the source and its cache after the last subscriber left. */
    static final long CACHE_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(5);
    /** First and longest wait of repeatOnError; the wait doubles after each failure in a row. */
    static final long FIRST_REPEAT_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1);
    static final long MAX_REPEAT_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(1);

    private MoreOperators() {
    }

    /**
     * Shares one subscription to the source and replays its latest item (and its completion) to
     * every subscriber. After the last subscriber leaves, a source that has not completed stays
     * subscribed, with its cache, for CACHE_TIMEOUT_MILLIS timed on the scheduler; a subscriber
     * arriving within that time reuses them, a later one subscribes to the source again. A
     * completed source's cache goes with the last subscriber; an error is not cached.
     */
    public static <T> Observable.Transformer<T, T> cacheWithTimeout(Scheduler scheduler) {
        return source -> Observable.create(new SharedLatest<>(source, CACHE_TIMEOUT_MILLIS, scheduler));
    }

    /**
     * Passes every item through. When the source fails, or completes right after an item that is
     * a ResponseOrError holding an error, it subscribes to the source again after a delay timed
     * on the scheduler (1 s, doubling up to 1 min while failures follow each other).
     */
    public static <T> Observable.Transformer<T, T> repeatOnError(Scheduler scheduler) {
        return source -> Observable.create(child -> {
            final Repeater<T> repeater = new Repeater<>(source, child, scheduler.createWorker());
            repeater.call();
        });
    }

    private static final class Repeater<T> implements Action0 {
        private final Observable<T> source;
        private final Subscriber<? super T> child;
        private final Scheduler.Worker worker;
        private final SerialSubscription current = new SerialSubscription();
        private int failures;

        Repeater(Observable<T> source, Subscriber<? super T> child, Scheduler.Worker worker) {
            this.source = source;
            this.child = child;
            this.worker = worker;
            child.add(worker);
            child.add(current);
        }

        /** Subscribes to the source once more. */
        @Override
        public void call() {
            if (child.isUnsubscribed()) {
                return;
            }
            current.set(source.unsafeSubscribe(new Subscriber<T>() {
                private boolean lastFailed;

                @Override
                public void onNext(T item) {
                    lastFailed = item instanceof ResponseOrError && ((ResponseOrError<?>) item).isError();
                    if (!lastFailed) {
                        failures = 0;
                    }
                    child.onNext(item);
                }

                @Override
                public void onCompleted() {
                    if (lastFailed) {
                        repeatLater();
                    } else {
                        child.onCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    repeatLater();
                }
            }));
        }

        private void repeatLater() {
            final long delay = Math.min(MAX_REPEAT_DELAY_MILLIS, FIRST_REPEAT_DELAY_MILLIS << Math.min(failures, 10));
            failures++;
            worker.schedule(this, delay, TimeUnit.MILLISECONDS);
        }
    }
}
