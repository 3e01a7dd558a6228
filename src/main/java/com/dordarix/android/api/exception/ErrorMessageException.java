/*
 * Checked exception that keeps a message and an int status in its own fields, not in Throwable's,
 * so getMessage stays null; the one-argument constructor leaves status at 0.
 */
package com.dordarix.android.api.exception;

public class ErrorMessageException extends Exception {

    private String mMessage;
    private int mStatus;

    public ErrorMessageException(String message, int errorCode) {
        super();
        mMessage = message;
        mStatus = errorCode;
    }

    public ErrorMessageException(String message) {
        super();
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }

    public int getStatus() {
        return mStatus;
    }
}
