// Stand-in for Google Play Services analytics (not served by any package registry): makes
// trackers and holds the installed Logger, which every sent hit is handed to. Nothing is sent
// anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/** The analytics service: one per process, handing out trackers. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private Logger logger;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /** A tracker whose hits carry the given tracking id. */
    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void reportActivityStart(Activity activity) {
        log("activity start: " + activity.getClass().getName());
    }

    void log(String message) {
        if (logger != null) {
            logger.info(message);
        }
    }
}
