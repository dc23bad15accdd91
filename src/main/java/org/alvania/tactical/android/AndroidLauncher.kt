package org.alvania.tactical.android

import android.os.Bundle
import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import org.alvania.tactical.Main

/**
 * The Android start: installs the analytics reporter, then runs the game.
 */
class AndroidLauncher : AndroidApplication() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Main.create() reads Main.analytics once, so it is set before the game starts.
		Main.analytics = AndroidAnalytics(this)
		initialize(Main(), AndroidApplicationConfiguration())
	}
}
