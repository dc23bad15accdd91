package org.alvania.tactical.android

import org.alvania.tactical.Main
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AndroidLauncherTest.ShadowAndroidGraphics::class])
class AndroidLauncherTest {
	@Test
	fun launcherStartsWithAndroidAnalytics() {
		Main.analytics = null
		Robolectric.buildActivity(AndroidLauncher::class.java).setup()
		assertTrue(Main.analytics is AndroidAnalytics)
	}

	/**
	 * Before building its GLSurfaceView, libGDX asks EGL 1.0 whether OpenGL ES 2.0 is there;
	 * Robolectric has no EGL 1.0 (its native part is missing), so this answers yes. Robolectric's
	 * GLSurfaceView never gets a surface, so the GL thread never calls the renderer and
	 * Main.create() does not run.
	 */
	@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
	class ShadowAndroidGraphics {
		@Implementation
		fun checkGL20() = true
	}
}
