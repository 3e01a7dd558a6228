// Stand-in for Fabric's Fabric: the entry point that starts kits; here it starts nothing and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private static Fabric instance;

    private Fabric() {
    }

    /** Returns the one instance; the kits are accepted and ignored. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
        }
        return instance;
    }
}
