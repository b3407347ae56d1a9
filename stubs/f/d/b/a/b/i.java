// Stand-in for Google Analytics' tracker (tracking service, not rebuilt): keeps the set
// parameters and logs each hit with them instead of sending it.
package f.d.b.a.b;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

import f.d.b.a.f.e.m;
import f.d.b.a.f.e.t1;

public class i {
    private final Map<String, String> params = new TreeMap<>();

    public i(m service, String trackingId) {
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    /** Applies the XML configuration. */
    public void K(t1 config) {
        String trackingId = config.values.get("ga_trackingId");
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    /** Enables automatic activity tracking; nothing to do here. */
    public void E() {
    }

    /** Sets a parameter sent with every following hit. */
    public void I(String key, String value) {
        params.put(key, value);
    }

    /** Sends a hit: logs it with the tracker's parameters. */
    public void H(Map<String, String> hit) {
        Map<String, String> all = new TreeMap<>(params);
        all.putAll(hit);
        Log.i("Analytics", "hit " + all);
    }
}
