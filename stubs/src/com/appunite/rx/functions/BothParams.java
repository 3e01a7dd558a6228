// Stand-in for com.appunite.rx's BothParams: an immutable pair of two values.
package com.appunite.rx.functions;

public class BothParams<A, B> {

    private final A param1;
    private final B param2;

    public BothParams(A param1, B param2) {
        this.param1 = param1;
        this.param2 = param2;
    }

    public A param1() {
        return param1;
    }

    public B param2() {
        return param2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BothParams)) {
            return false;
        }
        final BothParams<?, ?> other = (BothParams<?, ?>) o;
        return (param1 == null ? other.param1 == null : param1.equals(other.param1))
                && (param2 == null ? other.param2 == null : param2.equals(other.param2));
    }

    @Override
    public int hashCode() {
        return 31 * (param1 == null ? 0 : param1.hashCode()) + (param2 == null ? 0 : param2.hashCode());
    }

    @Override
    public String toString() {
        return "BothParams{" + param1 + ", " + param2 + "}";
    }
}
