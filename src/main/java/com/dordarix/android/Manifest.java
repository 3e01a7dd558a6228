/*
 * Holds the app's C2D_MESSAGE permission name as a code constant.
 */
package com.dordarix.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dordarix.android.permission.C2D_MESSAGE";
    }
}
