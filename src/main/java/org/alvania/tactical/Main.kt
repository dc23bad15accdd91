package org.alvania.tactical

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.gameinfo.GameInfo
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.mission.MissionData
import org.alvania.tactical.mission.MissionLoader
import org.alvania.tactical.light.LightManager
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.sound.AudioManager
import org.alvania.tactical.ui.menu.MainMenu
import org.alvania.tactical.ui.menu.Menu
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.ui.menu.recruitMenu
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.ui.menu.shopMenu
import org.alvania.tactical.utils.AnalyticsInterface
import org.alvania.tactical.utils.Logger
import org.alvania.tactical.utils.combatLog
import org.alvania.tactical.utils.log
import org.alvania.tactical.effect.DOT
import org.alvania.tactical.entity.EntityNameGenerator
import org.alvania.tactical.entity.EntityTemplate
import org.alvania.tactical.item.ItemData
import org.alvania.tactical.particle.Particles

class Main : ApplicationAdapter() {

	val runNextFrameTasks = Array<() -> Unit>()
	var paused: Boolean = false
		get() = field
		set(state) {
			field = state
			log("paused: ${paused}")
		}


	override fun create() {
		Logger.init()
		log("application startup: ${GameInfo.gameName} - ${GameInfo.gameVersion}")
		main = this
		graphics = Gdx.graphics
		input = Gdx.input
		audio = Gdx.audio
		files = Gdx.files
		net = Gdx.net
		app = Gdx.app
		assets = Assets()
		fonts = Fonts()
		art = Art()
		view = View()
		hud = HUD()
		particles = Particles()
		dots = DOT()
		EntityTemplate.loadTemplates()
		ItemData.loadData()
		EntityNameGenerator.reset()

		playerData = PlayerData.loadData()
		mainMenu = MainMenu()
		gameInput = GameInput()
		audioManager = AudioManager()
		settings = Settings()
		initFactions()
		shopMenu.loadBuyables()
		turnManager = TurnManager()
		// Both lines take the first unit, so playerData must be loaded first and must hold at
		// least one unit, or first() throws.
		turnManager.activeEntity = playerData.units.first()
		Menu.selectedUnit = playerData.units.first()
		if (analytics == null) {
			log("analytics is null!")
		} else {
			analytics!!.gameLaunched()
			log("analytics: game launched")
		}
	}

	fun startBattle(missionData: MissionData) {
		analytics?.startMission(missionData.name)
		lights = LightManager()
		MissionLoader.load(missionData)
		refreshPlayerUnits()
		currentScreen = Screen.Battle
		// Each battle gets a new TurnManager, so no turn state carries over from the last battle.
		turnManager = TurnManager() // fresh for new battle
		turnManager.activate()
		// Cleared before the first message, so the previous battle's log lines don't carry over.
		HUD.combatLogItems.clear()
		combatLog("Starting mission: ${Mission.current.name}")
		turnManager.initialize()
	}

	fun endBattle(stageResult: StageResult) {
		refreshPlayerUnits()
		turnManager.deactivate()
		Mission.current.finish(stageResult)
		currentScreen = Screen.MainMenu
		Lists.clearBattleLists()
		// clear references to entities
		for (tile in levelGrid) {
			tile.entity = null
		}
		lights.reset()
		PlayerData.saveData()
		recruitMenu.open()
	}

	override fun render() {
		frame++
		Menu.update()
		val dt = graphics.deltaTime
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

		// Queued tasks run once, at the start of the next frame and before any screen update, then
		// are cleared.
		for (task in runNextFrameTasks) {
			task()
		}
		runNextFrameTasks.clear()

		when (currentScreen) {
			Screen.Battle -> {
				hud.refresh()
				TimeFraction.updateAll()

				Movement.update(dt)
				view.render(dt)
				hud.render(dt)

				Djikstra.update()

				// Pausing only stops turn processing; movement, drawing and the HUD keep updating.
				if (!paused)
					turnManager.update()
			}
			Screen.MainMenu -> {
				mainMenu.render(dt)
			}
		}

		updateColors()

		// Open menus are drawn after the screen so they appear on top.
		for (i in 0..openMenus.size - 1) {
			openMenus[i].render(dt)
		}

		MessageWindow.updateAndDraw()
		audioManager.update()
		gameInput.process()
		TimedAction.updateAll()
	}

	fun updateColors() {
		val baseColor = art.menuSelectionBaseColor
		val c = baseColor.sine(timeSinceStart, speed = .4f, size = 1f) // all selection highlights share the same cycle

		for (a in Menu.selectionActors) {
			a.color = c
		}
	}

	fun refreshPlayerUnits() {
		val allPlayerUnits = Lists.entities.filter { it.isPlayerUnit() }
		for (pUnit in allPlayerUnits) {
			pUnit.resetToFreshState()
		}
	}

	override fun resize(width: Int, height: Int) {
		frameLog("resize, width: $width, height: $height")
		// Fonts, view and HUD are rebuilt for the new size, and input processors are reset after
		// them.
		fonts = Fonts()
		view = View()
		hud = HUD() // resize hud
		hud.dirty = true
		gameInput.resetProcessors()
		MessageWindow.resize()
	}

	companion object {
		var analytics: AnalyticsInterface? = null
	}
}
