/*
 * Checked exception with no message or cause; callers match it by type alone.
 */
package com.dordarix.android.api.exception;

public class NotFoundServerException extends Exception {

    public NotFoundServerException() {
        super();
    }

}
