/*
 * Events the game reports for analytics; AndroidAnalytics sends them as tracker hits.
 */
package org.alvania.tactical.utils;

public interface AnalyticsInterface {

    void gameLaunched();

    void startMission(String missionName);
}
