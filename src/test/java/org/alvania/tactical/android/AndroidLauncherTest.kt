package org.alvania.tactical.android

import org.alvania.tactical.Main
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidLauncherTest {
	@Test
	fun launcherStartsWithAndroidAnalytics() {
		Main.analytics = null
		Robolectric.buildActivity(AndroidLauncher::class.java).setup()
		assertTrue(Main.analytics is AndroidAnalytics)
	}
}
