// Stand-in for Google Analytics' hit builders (tracking service, not rebuilt).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> params = new HashMap<>();

        /** Sets a hit parameter. */
        @SuppressWarnings("unchecked")
        public T set(String key, String value) {
            params.put(key, value);
            return (T) this;
        }

        /** Builds the hit. */
        public Map<String, String> build() {
            // Copies only the set parameters, while the library's build also adds the products,
            // impressions and promotions of the hit.
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
