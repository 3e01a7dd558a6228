// Helper of the com.appunite.rx stand-ins (no counterpart called by the app): shares one subscription to a source and replays its latest item.
package com.appunite.rx.internal;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subscriptions.Subscriptions;

/**
 * The first subscriber connects to the source; later ones share that connection and get the
 * latest item (and the completion, if any) at once. When the last subscriber leaves, the source
 * is unsubscribed and the cache dropped, either at once or, with a keep-alive, after that delay on
 * the given scheduler unless a subscriber comes back first. The keep-alive applies only while the
 * source is live: once it has completed, the cache goes with the last subscriber. A source error
 * reaches the current subscribers and drops the cache, so the next subscriber starts over.
 */
public final class SharedLatest<T> implements Observable.OnSubscribe<T> {

    private final Observable<T> source;
    private final long keepAliveMillis;
    private final Scheduler scheduler;

    private ReplaySubject<T> subject;
    private Subscription upstream;
    private Subscription pendingRelease;
    private int subscribers;
    private boolean completed;

    public SharedLatest(Observable<T> source, long keepAliveMillis, Scheduler scheduler) {
        this.source = Preconditions.checkNotNull(source);
        // These two would block the releasing thread for the whole delay.
        final boolean blocking = scheduler == Schedulers.immediate() || scheduler == Schedulers.trampoline();
        this.keepAliveMillis = scheduler == null || blocking ? 0 : keepAliveMillis;
        this.scheduler = scheduler;
    }

    @Override
    public void call(Subscriber<? super T> child) {
        final ReplaySubject<T> shared;
        final boolean connect;
        synchronized (this) {
            cancelPendingRelease();
            connect = subject == null;
            if (connect) {
                subject = ReplaySubject.createWithSize(1);
            }
            shared = subject;
            subscribers++;
        }
        child.add(Subscriptions.create(() -> release(shared)));
        shared.subscribe(child);
        if (connect) {
            final Subscription subscription = source.subscribe(new Observer<T>() {
                @Override
                public void onNext(T item) {
                    shared.onNext(item);
                }

                @Override
                public void onCompleted() {
                    synchronized (SharedLatest.this) {
                        if (subject == shared) {
                            completed = true;
                        }
                    }
                    shared.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    synchronized (SharedLatest.this) {
                        if (subject == shared) {
                            disconnect();
                        }
                    }
                    shared.onError(e);
                }
            });
            synchronized (this) {
                if (subject == shared) {
                    upstream = subscription;
                    return;
                }
            }
            // Everybody left, or the source failed, while it was being subscribed.
            subscription.unsubscribe();
        }
    }

    private void release(ReplaySubject<T> shared) {
        final Subscription toUnsubscribe;
        synchronized (this) {
            if (subject != shared || --subscribers > 0) {
                return;
            }
            if (keepAliveMillis > 0 && !completed) {
                final Scheduler.Worker worker = scheduler.createWorker();
                pendingRelease = worker;
                worker.schedule(() -> {
                    final Subscription expired;
                    synchronized (SharedLatest.this) {
                        if (pendingRelease != worker) {
                            return;
                        }
                        expired = disconnect();
                    }
                    expired.unsubscribe();
                }, keepAliveMillis, TimeUnit.MILLISECONDS);
                return;
            }
            toUnsubscribe = disconnect();
        }
        toUnsubscribe.unsubscribe();
    }

    /** Forgets the connection and returns the source subscription to end; call with the lock held. */
    private Subscription disconnect() {
        cancelPendingRelease();
        final Subscription previous = upstream == null ? Subscriptions.empty() : upstream;
        subject = null;
        upstream = null;
        subscribers = 0;
        completed = false;
        return previous;
    }

    private void cancelPendingRelease() {
        if (pendingRelease != null) {
            pendingRelease.unsubscribe();
            pendingRelease = null;
        }
    }
}
