// Stand-in for com.appunite.rx's Functions1: constant functions for Observable.map.
package com.appunite.rx.functions;

import rx.functions.Func1;

public final class Functions1 {

    private static final Func1<Object, Boolean> RETURN_TRUE = ignored -> Boolean.TRUE;
    private static final Func1<Object, Boolean> RETURN_FALSE = ignored -> Boolean.FALSE;

    private Functions1() {
    }

    /** Maps any value to true. */
    public static Func1<Object, Boolean> returnTrue() {
        return RETURN_TRUE;
    }

    /** Maps any value to false. */
    public static Func1<Object, Boolean> returnFalse() {
        return RETURN_FALSE;
    }
}
