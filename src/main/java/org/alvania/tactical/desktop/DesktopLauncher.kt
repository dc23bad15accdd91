package org.alvania.tactical.desktop

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import org.alvania.tactical.Main
import org.alvania.tactical.gameinfo.GameInfo

/**
 * The desktop start: opens a window and runs the game in it.
 */
object DesktopLauncher {
	@JvmStatic
	fun main(args: Array<String>) {
		val config = Lwjgl3ApplicationConfiguration()
		config.setTitle(GameInfo.gameName)
		config.setWindowedMode(1280, 720)
		config.setResizable(false)
		config.setForegroundFPS(60)
		Lwjgl3Application(Main(), config)
	}
}
