/*
 * Unit test of ApiErrorHandler.handleError, which maps Retrofit errors to the app's exceptions.
 * Status 401 gives UnauthorizedServerException, 404 NotFoundServerException, and 500
 * UnknownErrorException that keeps the original error. Network errors are told apart by cause: a
 * socket timeout gives ConnectionTimeOutException, any other IOException NoConnectionException.
 */
package com.dordarix.android.api;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dordarix.android.api.exception.ConnectionTimeOutException;
import com.dordarix.android.api.exception.NoConnectionException;
import com.dordarix.android.api.exception.NotFoundServerException;
import com.dordarix.android.api.exception.UnauthorizedServerException;
import com.dordarix.android.api.exception.UnknownErrorException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collections;

import org.junit.Test;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApiErrorHandlerTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own handler.
     */
    private final ApiErrorHandler handler = new ApiErrorHandler();

    /**
     * Builds an HTTP-kind error around a response with the given status, an empty reason, no
     * headers and no body, so only the status differs between cases.
     */
    private static RetrofitError http(int status) {
        Response response = new Response("http://127.0.0.1/posts", status, "", Collections.emptyList(), null);
        return RetrofitError.httpError("http://127.0.0.1/posts", response, null, null);
    }

    @Test
    public void mapsStatusesAndNetworkFailures() {
        Throwable unauthorized = handler.handleError(http(401));
        assertTrue(unauthorized instanceof UnauthorizedServerException);
        assertTrue(handler.handleError(http(404)) instanceof NotFoundServerException);
        RetrofitError serverError = http(500);
        Throwable unknown = handler.handleError(serverError);
        assertTrue(unknown instanceof UnknownErrorException);
        // The wrapped error is the same instance that was passed in, not a copy.
        assertSame(serverError, ((UnknownErrorException) unknown).getError());
        // Both network errors share a url, so only the cause decides between timeout and no
        // connection.
        assertTrue(handler.handleError(RetrofitError.networkError("u", new SocketTimeoutException()))
                instanceof ConnectionTimeOutException);
        assertTrue(handler.handleError(RetrofitError.networkError("u", new IOException()))
                instanceof NoConnectionException);
    }
}
