// Stand-in for Crashlytics: a Fabric Kit that reports nothing and needs no API key.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
