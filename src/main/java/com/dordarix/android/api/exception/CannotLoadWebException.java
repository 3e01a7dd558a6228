/*
 * Checked exception with no message or cause; callers recognise it only by its class.
 */
package com.dordarix.android.api.exception;

public class CannotLoadWebException extends Exception {
    public CannotLoadWebException() {
        super();
    }
}
