// Stand-in for the Google Analytics v4 tracker: logs the hits it is sent (nothing leaves the device).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", trackingId + " " + params);
    }
}
