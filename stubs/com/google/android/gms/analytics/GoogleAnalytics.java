// Stand-in for Google Analytics' analytics object (tracking service, not rebuilt).
package com.google.android.gms.analytics;

public class GoogleAnalytics {
    public final AnalyticsService service;

    public GoogleAnalytics(AnalyticsService service) {
        this.service = service;
    }
}
