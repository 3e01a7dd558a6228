// Stand-in for com.appunite.rx's ResponseOrError: a value or a Throwable, so that failures travel as items.
package com.appunite.rx;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ResponseOrError<T> {

    private final T data;
    private final Throwable error;

    private ResponseOrError(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static <T> ResponseOrError<T> fromData(T data) {
        return new ResponseOrError<>(data, null);
    }

    public static <T> ResponseOrError<T> fromError(Throwable error) {
        if (error == null) {
            throw new NullPointerException("error");
        }
        return new ResponseOrError<>(null, error);
    }

    public boolean isData() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    /** The value; null when this holds an error. */
    public T data() {
        return data;
    }

    /** The failure; null when this holds a value. */
    public Throwable error() {
        return error;
    }

    /** Wraps every value; a failure of the source becomes one last error item, then completion. */
    public static <T> Observable.Transformer<T, ResponseOrError<T>> toResponseOrErrorObservable() {
        return source -> source
                .map(ResponseOrError::<T>fromData)
                .onErrorReturn(ResponseOrError::<T>fromError);
    }

    /** Keeps the values of the successful items. */
    public static <T> Observable.Transformer<ResponseOrError<T>, T> onlySuccess() {
        return source -> source.filter(ResponseOrError::isData).map(ResponseOrError::data);
    }

    /** Keeps the Throwables of the failed items. */
    public static <T> Observable.Transformer<ResponseOrError<T>, Throwable> onlyError() {
        return source -> source.filter(ResponseOrError::isError).map(ResponseOrError::error);
    }

    /** Widens the item type so that observables of different types fit in one list. */
    @SuppressWarnings("unchecked")
    public static <T> Observable<ResponseOrError<?>> transform(Observable<ResponseOrError<T>> observable) {
        return (Observable<ResponseOrError<?>>) (Observable<?>) observable;
    }

    /**
     * True while any of the observables has not yet delivered its first item (success or error),
     * false once all have; it emits again, false, on every later item.
     */
    public static Observable<Boolean> combineProgressObservable(List<Observable<ResponseOrError<?>>> observables) {
        if (observables.isEmpty()) {
            return Observable.just(false);
        }
        final List<Observable<Boolean>> loading = new ArrayList<>(observables.size());
        for (Observable<ResponseOrError<?>> observable : observables) {
            loading.add(observable.map(item -> false).startWith(true));
        }
        return Observable.combineLatest(loading, states -> {
            for (Object state : states) {
                if ((Boolean) state) {
                    return true;
                }
            }
            return false;
        });
    }
}
