/*
 * Checked exception carrying no message or cause; its class alone identifies the failure.
 */
package com.dordarix.android.api.exception;

public class ConnectionTimeOutException extends Exception {

    public ConnectionTimeOutException() {
        super();
    }

}
