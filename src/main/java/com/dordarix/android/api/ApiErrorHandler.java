/*
 * Converts Retrofit failures into the app's own exception types, and into messages shown to the
 * user. Retrofit calls handleError for failed requests, and it separates network problems from
 * HTTP failures. Network problems are split into timeouts and other lost connections, and HTTP
 * failures are keyed by status code. handleRxApiError, and MapToErrorMessageFunc which wraps it,
 * turn a throwable from an Rx chain into a string resource for display.
 */
package com.dordarix.android.api;

import android.content.res.Resources;

import com.dordarix.android.R;
import com.dordarix.android.api.exception.ConnectionTimeOutException;
import com.dordarix.android.api.exception.NoConnectionException;
import com.dordarix.android.api.exception.NotFoundServerException;
import com.dordarix.android.api.exception.UnauthorizedServerException;
import com.dordarix.android.api.exception.UnknownErrorException;

import java.net.SocketTimeoutException;

import javax.annotation.Nonnull;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.functions.Func1;

public class ApiErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        final Exception e;
        if (cause.isNetworkError()) {
            // A timeout arrives as the cause of a network error, so it is checked before the
            // generic no-connection case.
            if (cause.getCause() instanceof SocketTimeoutException) {
                e = new ConnectionTimeOutException();
            } else {
                e = new NoConnectionException();
            }
        } else {
            // 401 and 404 get their own types. Every other status, and an error with no response,
            // keeps the original error as its cause.
            final int statusCode = cause.getResponse() == null ? 0 : cause.getResponse().getStatus();
            if (statusCode == 401) {
                e = new UnauthorizedServerException(cause);
            } else if (statusCode == 404) {
                // Unlike the 401 and unknown cases, this exception keeps no cause.
                e = new NotFoundServerException();
            } else {
                e = new UnknownErrorException(cause);
            }
        }
        return e;
    }

    @Nonnull
    public static String handleRxApiError(@Nonnull Throwable throwable, @Nonnull Resources resources) {
        // Any throwable that is not a RetrofitError of NETWORK kind gets the generic error text.
        if (throwable instanceof RetrofitError) {
            RetrofitError cause = (RetrofitError) throwable;
            if (cause.getKind() == RetrofitError.Kind.NETWORK) {
                return resources.getString(R.string.no_connection);
            }
        }
        return resources.getString(R.string.error_text);
    }

    /**
     * A Func1 from Throwable to String for use in Rx operators. It uses the resources given at
     * construction.
     */
    public static class MapToErrorMessageFunc implements Func1<Throwable, String> {
        @Nonnull
        private final Resources resources;

        public MapToErrorMessageFunc(@Nonnull Resources resources) {
            this.resources = resources;
        }

        @Override
        public String call(@Nonnull Throwable throwable) {
            return ApiErrorHandler.handleRxApiError(throwable, resources);
        }
    }
}
