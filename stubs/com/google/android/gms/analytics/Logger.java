// Stand-in for Google Play Services analytics (not served by any package registry): the logger
// the stand-in GoogleAnalytics hands every sent hit to. Nothing is sent anywhere.
package com.google.android.gms.analytics;

/** Receives the stand-in's log lines; installed with {@link GoogleAnalytics#setLogger}. */
public interface Logger {

    void verbose(String message);

    void info(String message);

    void warn(String message);

    void error(String message);

    void error(Exception exception);

    void setLogLevel(int level);

    int getLogLevel();
}
