/*
 * A Gson model that is filled by reflection from the JSON keys "id" and "detail"; either field
 * stays null when its key is missing from the reply.
 */
package com.sysavex.b2c.API.Models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply on payments: a created Razorpay order (its id is the order id Checkout opens)
 * or a verification result.
 */
@Keep
public class Payment {

    @SerializedName(value = "id")
    private String id;

    @SerializedName(value = "detail")
    private String detail;

    public String getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "Payment{id=" + id + ", detail=" + detail + "}";
    }
}
