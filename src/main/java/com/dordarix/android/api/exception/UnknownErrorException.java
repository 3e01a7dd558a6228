/*
 * Wraps a RetrofitError in a private field exposed by getError; the standard Throwable cause is
 * left unset.
 */
package com.dordarix.android.api.exception;

import retrofit.RetrofitError;

public class UnknownErrorException extends Exception {

    private final RetrofitError cause;

    public UnknownErrorException(RetrofitError cause) {
        super();
        this.cause = cause;
    }

    public RetrofitError getError() {
        return cause;
    }

}
