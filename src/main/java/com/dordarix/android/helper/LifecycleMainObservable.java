/*
 * Supplies an Rx Transformer that ends a stream at a matching lifecycle event.
 * LifecycleMainObservable delegates bindLifecycle to an injected LifecycleProvider. The two
 * provider classes wrap an activity or fragment event Observable and pass it to RxLifecycle, so
 * callers can compose the same transformer whether they live in an activity or a fragment.
 */
package com.dordarix.android.helper;

import com.appunite.rx.internal.Preconditions;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.FragmentEvent;
import com.trello.rxlifecycle.RxLifecycle;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import rx.Observable;

public class LifecycleMainObservable {

    @Nonnull private final LifecycleProvider lifecycleProvider;

    @Inject
    public LifecycleMainObservable(@Nonnull LifecycleProvider lifecycleProvider) {
        this.lifecycleProvider = Preconditions.checkNotNull(lifecycleProvider);
    }

    @Nonnull
    public <T> Observable.Transformer<T, T> bindLifecycle() {
        // Callers use this through compose, so the stream is unsubscribed when the bound component
        // reaches the event paired with the one active at subscription.
        return lifecycleProvider.bindLifecycle();
    }

    public interface LifecycleProvider {
        @Nonnull <T> Observable.Transformer<T, T> bindLifecycle();
    }

    public static class LifecycleProviderActivity implements LifecycleProvider {

        @Nonnull private final Observable<ActivityEvent> lifecycle;

        public LifecycleProviderActivity(@Nonnull Observable<ActivityEvent> lifecycle) {
            this.lifecycle = Preconditions.checkNotNull(lifecycle);
        }

        @Nonnull
        @Override
        public <T> Observable.Transformer<T, T> bindLifecycle() {
            // RxLifecycle pairs each activity event with its closing counterpart, so a stream
            // subscribed after CREATE ends at DESTROY.
            return RxLifecycle.bindActivity(lifecycle);
        }
    }

    public static class LifecycleProviderFragment implements LifecycleProvider {

        @Nonnull private final Observable<FragmentEvent> lifecycle;

        public LifecycleProviderFragment(@Nonnull Observable<FragmentEvent> lifecycle) {
            this.lifecycle = Preconditions.checkNotNull(lifecycle);
        }

        @Nonnull
        @Override
        public <T> Observable.Transformer<T, T> bindLifecycle() {
            // Same pairing for fragment events, such as ending at DETACH a stream subscribed after
            // ATTACH.
            return RxLifecycle.bindFragment(lifecycle);
        }
    }

}
