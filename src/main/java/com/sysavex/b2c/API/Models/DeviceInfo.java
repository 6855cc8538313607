/*
 * Gson-mapped snapshot of the device and app, with public fields set directly and written under
 * the snake_case keys in each @SerializedName; the int fields (sdkVersion and the two screen
 * sizes) serialize as 0 when never set.
 */
package com.sysavex.b2c.API.Models;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {

    @SerializedName("device_id")
    public String device_id;

    @SerializedName("app_version")
    public String app_version;

    @SerializedName("android_version")
    public String androidVersion;

    @SerializedName("sdk_version")
    public int sdkVersion;

    @SerializedName("device_model")
    public String deviceModel;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("device_type")
    public String device_type;

    @SerializedName("screen_width")
    public int screen_width;

    @SerializedName("screen_height")
    public int screen_height;

    @SerializedName("connection_type")
    public String connection_type;

}
