/*
 * Carries a refresh_token and device_id pair together with a session token, first and last name,
 * account_id and student_id, each tied to a snake_case key for Gson. The constructor fills only
 * the first two. The others come from decoding or from the setters. When the object is serialized,
 * account_id and student_id are ints and so are always written, as 0 if never set.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Refresh_token {
    @SerializedName(value = "refresh_token")
    private String refreshToken;

    @SerializedName(value = "device_id")
    private String deviceId;

    @SerializedName(value = "token")
    private String token;

    @SerializedName(value = "first_name")
    private String firstName;

    @SerializedName(value = "last_name")
    private String lastName;

    @SerializedName(value = "account_id")
    private int accountId;

    @SerializedName(value = "student_id")
    private int studentId;

    /**
     * token, names and both ids stay at null or 0 after this constructor until JSON decoding or a
     * setter fills them.
     */
    public Refresh_token(String refreshToken, String deviceId) {
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getToken() {
        return token;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
