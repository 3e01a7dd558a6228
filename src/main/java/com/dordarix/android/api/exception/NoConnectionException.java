package com.dordarix.android.api.exception;

public class NoConnectionException extends Exception {

    /**
     * Raised for network failures other than a timeout; the type alone signals the failure.
     */
    public NoConnectionException() {
        super();
    }

}
