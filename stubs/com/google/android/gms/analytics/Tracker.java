// Stand-in for Google Analytics' tracker (tracking service, not rebuilt): keeps the set
// parameters and logs each hit with them instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> params = new TreeMap<>();

    public Tracker(AnalyticsService service, String trackingId) {
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    /** Applies the XML configuration. */
    public void applyConfig(TrackerConfig config) {
        String trackingId = config.values.get("ga_trackingId");
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    /** Starts the tracker; nothing to do here. */
    public void initialize() {
    }

    /** Sets a parameter sent with every following hit. */
    public void set(String key, String value) {
        params.put(key, value);
    }

    /** Sends a hit: logs it with the tracker's parameters. */
    public void send(Map<String, String> hit) {
        Map<String, String> all = new TreeMap<>(params);
        all.putAll(hit);
        Log.i("Analytics", "hit " + all);
    }
}
