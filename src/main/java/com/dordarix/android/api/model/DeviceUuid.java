/*
 * Immutable holder of one device UUID string, with no accessor.
 */
package com.dordarix.android.api.model;

public class DeviceUuid {

    private final String deviceUuid;

    public DeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }
}
