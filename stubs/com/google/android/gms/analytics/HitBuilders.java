// Stand-in for Google Play Services analytics (not served by any package registry): builds a
// hit as a plain map of parameters for Tracker.send. Nothing is sent anywhere.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builders of the hits the game sends: an app view and an event. */
public class HitBuilders {

    /** A screen view; the screen name comes from the tracker. */
    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("hitType", "appview");
            return params;
        }
    }

    /** An event with a category, an action and a label. */
    public static class EventBuilder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public EventBuilder() {
            params.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }
}
