/*
 * Checked exception without message or cause, identified only by its type.
 */
package com.dordarix.android.api.exception;

public class ForbiddenServerException extends Exception {

    public ForbiddenServerException() {
        super();
    }

}
