package org.alvania.tactical

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.glutils.ShaderProgram
import org.alvania.tactical.mission.MissionData
import java.lang.reflect.Proxy
import java.nio.IntBuffer

/**
 * Runs the real game headless: libGDX's headless backend, a GL20 that draws nothing but reports
 * shaders compiled and framebuffers complete, the real assets, and Main created on the test thread.
 */
object TestGame {
	private var game: Main? = null

	private val gl = Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, method, args ->
		when (method.name) {
			"glGetShaderiv", "glGetProgramiv" -> {
				val pname = args[1] as Int
				(args[2] as IntBuffer).put(0, if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) 1 else 0)
				null
			}
			"glCheckFramebufferStatus" -> GL20.GL_FRAMEBUFFER_COMPLETE
			"glGetError" -> GL20.GL_NO_ERROR
			else -> when (method.returnType) {
				Int::class.javaPrimitiveType -> 1
				Boolean::class.javaPrimitiveType -> false
				String::class.java -> ""
				else -> null
			}
		}
	} as GL20

	private class Screen1280 : MockGraphics() {
		override fun getWidth() = 1280
		override fun getHeight() = 720
		override fun getBackBufferWidth() = 1280
		override fun getBackBufferHeight() = 720
		override fun getDeltaTime() = 1 / 60f
		override fun getGL20() = gl
	}

	/** Starts the game once per test run and returns its Main. */
	fun start(): Main {
		game?.let { return it }
		val config = HeadlessApplicationConfiguration()
		config.updatesPerSecond = -1
		config.preferencesDirectory = ".prefs/tile-tactics-test-" + System.nanoTime()
		HeadlessApplication(object : ApplicationAdapter() {}, config)
		Gdx.graphics = Screen1280()
		Gdx.gl = gl
		Gdx.gl20 = gl
		ShaderProgram.pedantic = false
		val m = Main()
		m.create()
		game = m
		return m
	}

	/** Runs n frames of the game loop. */
	fun frames(n: Int = 1) {
		repeat(n) { start().render() }
	}

	/** Runs frames, a few ms apart, until cond holds or maxMs passes; returns cond's last value. */
	fun runUntil(maxMs: Long = 5000, cond: () -> Boolean): Boolean {
		val end = System.currentTimeMillis() + maxMs
		while (!cond()) {
			if (System.currentTimeMillis() > end) return false
			frames()
			Thread.sleep(5)
		}
		return true
	}

	/** Starts a battle the way the main menu does and runs its first frame. */
	fun battle(missionData: MissionData): TurnManager {
		start().startBattle(missionData)
		frames()
		return turnManager
	}
}
