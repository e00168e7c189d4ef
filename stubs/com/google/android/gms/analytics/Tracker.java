// Stand-in for the Google Analytics v4 tracker: keeps the hits it is sent (nothing leaves the device) and logs them.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        hits.add(params);
        Log.i("Tracker", trackingId + " " + params);
    }
}
