/*
 * Checks which hits AndroidAnalytics sends, read back from its tracker's sentHits, using a
 * Robolectric activity.
 */
package org.alvania.tactical.android

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidAnalyticsTest {
	/**
	 * JUnit makes a new test object for each test, so each test reads hits from its own analytics
	 * instance.
	 */
	private val analytics = AndroidAnalytics(Robolectric.buildActivity(Activity::class.java).get())

	@Test
	fun gameLaunchedReportsAppViewAndStartGame() {
		analytics.gameLaunched()
		val hits = analytics.tracker.sentHits
		// A launch sends a screen view first, then an event.
		assertEquals(listOf("appview", "event"), hits.map { it["hitType"] })
		assertEquals("Game Launched", hits[0]["screenName"])
		assertEquals("Main", hits[1]["category"])
		assertEquals("Start Game", hits[1]["label"])
	}

	@Test
	fun startMissionReportsTheMissionNameAsAction() {
		analytics.startMission("X")
		val hit = analytics.tracker.sentHits.single()
		assertEquals("event", hit["hitType"])
		assertEquals("X", hit["action"])
	}
}
