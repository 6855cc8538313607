package com.sysavex.b2c.API.Models;

import ld.b_2;

/**
 * These are public mutable fields. Strings left unset stay null and ints left unset stay 0.
 */
public final class DeviceInfo {

    @b_2("device_id")
    public String device_id;

    @b_2("app_version")
    public String app_version;

    @b_2("android_version")
    public String androidVersion;

    @b_2("sdk_version")
    public int sdkVersion;

    @b_2("device_model")
    public String deviceModel;

    @b_2("manufacturer")
    public String manufacturer;

    @b_2("device_type")
    public String device_type;

    @b_2("screen_width")
    public int screen_width;

    @b_2("screen_height")
    public int screen_height;

    @b_2("connection_type")
    public String connection_type;

}
