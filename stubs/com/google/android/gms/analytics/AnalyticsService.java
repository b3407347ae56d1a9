// Stand-in for Google Analytics' service holder (tracking service, not rebuilt): one per process,
// keeping the application context.
package com.google.android.gms.analytics;

import android.content.Context;

public class AnalyticsService {
    private static AnalyticsService instance;
    public final Context context;
    private final GoogleAnalytics analytics = new GoogleAnalytics(this);

    private AnalyticsService(Context context) {
        this.context = context;
    }

    /** The service of this process. */
    public static synchronized AnalyticsService getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsService(context.getApplicationContext());
        }
        return instance;
    }

    /** The analytics object of the service. */
    public GoogleAnalytics getAnalytics() {
        return analytics;
    }
}
