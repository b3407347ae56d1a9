// Stand-in for Google Analytics' tracker XML reader (tracking service, not rebuilt): reads the
// named values of an XML resource such as R.xml.app_tracker.
package com.google.android.gms.analytics;

import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class TrackerConfigReader {
    private final AnalyticsService service;

    public TrackerConfigReader(AnalyticsService service) {
        this.service = service;
    }

    /** Parses the resource, or gives null when it cannot be read. */
    public TrackerConfig read(int xmlRes) {
        TrackerConfig config = new TrackerConfig();
        try (XmlResourceParser parser = service.context.getResources().getXml(xmlRes)) {
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    config.values.put(name, parser.getText().trim());
                    name = null;
                }
            }
        } catch (Exception e) {
            Log.e("Analytics", "can't read tracker config", e);
            return null;
        }
        return config;
    }
}
