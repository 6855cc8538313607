// Stand-in for the Facebook app-events logger (not served): events are dropped.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for the Facebook app-events logger (not served): events are dropped. */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
