// Stand-in for Firebase Cloud Messaging's message (the push service can't be had here): the message's data payload, built from the extras it arrives with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's message (the push service can't be had here): the
 * message's data payload, built from the extras it arrives with.
 */
public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keeps every string extra, while Firebase's getData leaves out reserved keys such as
            // "from" and those starting "google.".
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
