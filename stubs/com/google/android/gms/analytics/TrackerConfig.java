// Stand-in for Google Analytics' tracker configuration (tracking service, not rebuilt): the
// values read from the tracker XML, by name.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class TrackerConfig {
    public final Map<String, String> values = new HashMap<>();
}
