// Stand-in for com.appunite.rx's OperatorMergeNextToken: each incoming token loads the next value from the last one (e.g. the next page merged into the pages loaded).
package com.appunite.rx.operators;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.observers.SerializedSubscriber;
import rx.subscriptions.SerialSubscription;

/**
 * Lifted onto a stream of tokens (e.g. "load more" clicks, started with one token for the first
 * load). For a token it calls nextValue with the last value emitted (null before the first) and
 * emits what the returned Observable emits; that becomes the new last value. Tokens that arrive
 * while the returned Observable has not completed are ignored, so a page is not asked for twice
 * (and an Observable that never completes, e.g. Observable.never() once everything is loaded,
 * ends the loading). Errors are passed on; completion comes when the tokens and the last load
 * have both completed.
 *
 * @param <T> the loaded value
 * @param <R> the token
 */
public final class OperatorMergeNextToken<T, R> implements Observable.Operator<T, R> {

    private final Func1<T, Observable<T>> nextValue;

    private OperatorMergeNextToken(Func1<T, Observable<T>> nextValue) {
        this.nextValue = nextValue;
    }

    public static <T, R> OperatorMergeNextToken<T, R> create(Func1<T, Observable<T>> nextValue) {
        return new OperatorMergeNextToken<>(nextValue);
    }

    @Override
    public Subscriber<? super R> call(Subscriber<? super T> child) {
        final TokenSubscriber<T, R> tokens = new TokenSubscriber<>(nextValue, new SerializedSubscriber<T>(child));
        child.add(tokens);
        return tokens;
    }

    private static final class TokenSubscriber<T, R> extends Subscriber<R> {
        private final Func1<T, Observable<T>> nextValue;
        private final Subscriber<T> out;
        private final SerialSubscription load = new SerialSubscription();
        // Guarded by this.
        private T last;
        private boolean loading;
        private boolean tokensDone;

        TokenSubscriber(Func1<T, Observable<T>> nextValue, Subscriber<T> out) {
            this.nextValue = nextValue;
            this.out = out;
            out.add(load);
        }

        @Override
        public void onNext(R token) {
            final T previous;
            synchronized (this) {
                if (loading) {
                    return;
                }
                loading = true;
                previous = last;
            }
            final Observable<T> next;
            try {
                next = nextValue.call(previous);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                out.onError(e);
                return;
            }
            load.set(next.unsafeSubscribe(new Subscriber<T>() {
                @Override
                public void onNext(T value) {
                    synchronized (TokenSubscriber.this) {
                        last = value;
                    }
                    out.onNext(value);
                }

                @Override
                public void onCompleted() {
                    final boolean finish;
                    synchronized (TokenSubscriber.this) {
                        loading = false;
                        finish = tokensDone;
                    }
                    if (finish) {
                        out.onCompleted();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    out.onError(e);
                }
            }));
        }

        @Override
        public void onCompleted() {
            final boolean finish;
            synchronized (this) {
                tokensDone = true;
                finish = !loading;
            }
            if (finish) {
                out.onCompleted();
            }
        }

        @Override
        public void onError(Throwable e) {
            out.onError(e);
        }
    }
}
