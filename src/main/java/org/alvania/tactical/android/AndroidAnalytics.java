/*
 * Sends game usage events to Google Analytics from an Android activity. The constructor builds a
 * single tracker with automatic activity, exception and advertising-ID tracking, and it must run
 * before either event method, since both send through that tracker. Library log messages of every
 * level are printed to standard output by a nested logger.
 */
package org.alvania.tactical.android;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import org.alvania.tactical.utils.AnalyticsInterface;

public class AndroidAnalytics implements AnalyticsInterface {
    private static final String UA_ID = "UA-XXXXXXXX-X";

    private Activity mActivity;

    GoogleAnalytics analytics;
    Tracker tracker;

    /**
     * The activity is kept because gameLaunched later reports its start to the analytics instance.
     */
    public AndroidAnalytics(Activity activity) {
        mActivity = activity;
        analytics = GoogleAnalytics.getInstance(mActivity);
        analytics.setLogger(new AnalyticsLogger());
        Tracker t = analytics.newTracker(UA_ID);
        t.enableAutoActivityTracking(true);
        t.enableExceptionReporting(true);
        t.enableAdvertisingIdCollection(true);
        tracker = t;
    }

    @Override
    public void gameLaunched() {
        analytics.reportActivityStart(mActivity);
        // The screen name is set before the view hit is built, so the hit sent next carries it.
        tracker.setScreenName("Game Launched");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Main")
                .setLabel("Start Game").setAction("Start")
                .build());
    }

    @Override
    public void startMission(String missionName) {
        // The mission name goes in the action field, so each mission counts as a separate action
        // under the Main category.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Main")
                .setLabel("Start Mission").setAction(missionName)
                .build());
    }

    /**
     * Every level, including exceptions through toString, goes to info; the level setter ignores
     * its argument and the getter returns 0.
     */
    private static class AnalyticsLogger implements Logger {

        @Override
        public void verbose(String s) {
            info(s);
        }

        @Override
        public void info(String s) {

            System.out.println("ANALYTICS LOG: " + s);
        }

        @Override
        public void warn(String s) {
            info(s);
        }

        @Override
        public void error(String s) {
            info(s);
        }

        @Override
        public void error(Exception e) {
            info(e.toString());
        }

        @Override
        public void setLogLevel(int i) {

        }

        @Override
        public int getLogLevel() {
            return 0;
        }
    }
}
