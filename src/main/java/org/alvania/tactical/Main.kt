/*
 * Runs the game as a libGDX application. create() builds the shared singletons in a fixed order,
 * loads templates, item data and the player save, and selects the first player unit. Each render()
 * clears the screen, runs the queued one-shot tasks, and then updates the battle or the main menu
 * depending on currentScreen. After that it draws the open menus and the message window and steps
 * audio, input and timed actions. startBattle and endBattle move between the two screens,
 * replacing the turn manager, resetting lights and player units, and saving. The top-level notNull
 * vars hold these singletons for the whole program.
 */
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
import com.badlogic.gdx.Application
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Files
import com.badlogic.gdx.Graphics
import com.badlogic.gdx.Input
import com.badlogic.gdx.Net
import com.badlogic.gdx.utils.GdxRuntimeException
import kotlin.properties.Delegates

class Main : ApplicationAdapter() {

	/**
	 * Tasks added here run once, at the start of the next render before any screen work, and the
	 * list is then cleared.
	 */
	val runNextFrameTasks = Array<() -> Unit>()
	/**
	 * Pausing only skips turnManager.update during battle; movement, drawing and the HUD keep
	 * running.
	 */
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
		// The Gdx handles are copied into the globals before Assets and the later objects are
		// constructed.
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
		// Both calls take the first unit, so the loaded save needs at least one unit or first()
		// throws.
		turnManager.activeEntity = playerData.units.first()
		Menu.selectedUnit = playerData.units.first()
		// analytics is set from outside through the companion object; when it is null, launch
		// tracking is only logged.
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
		// The currentScreen setter builds a fresh HUD and resets the input processors.
		currentScreen = Screen.Battle
		turnManager = TurnManager() // fresh for new battle
		turnManager.activate()
		// combatLogItems is reached through the HUD class, not the new instance, so it outlives
		// the HUD replacement and must be cleared here.
		HUD.combatLogItems.clear()
		combatLog("Starting mission: ${Mission.current.name}")
		// activate() runs before initialize() on the fresh manager.
		turnManager.initialize()
	}

	fun endBattle(stageResult: StageResult) {
		refreshPlayerUnits()
		turnManager.deactivate()
		Mission.current.finish(stageResult)
		// The setter creates a new MainMenu, so menu state from before the battle is not kept.
		currentScreen = Screen.MainMenu
		Lists.clearBattleLists()
		// clear references to entities
		for (tile in levelGrid) {
			tile.entity = null
		}
		lights.reset()
		// The save happens after the mission's finish() has been applied.
		PlayerData.saveData()
		recruitMenu.open()
	}

	override fun render() {
		frame++
		Menu.update()
		val dt = graphics.deltaTime
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f)
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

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

				if (!paused)
					turnManager.update()
			}
			Screen.MainMenu -> {
				mainMenu.render(dt)
			}
			else -> {}
		}

		updateColors()

		// Open menus are drawn after the screen, so they appear on top of it, in the order they
		// were opened.
		for (i in 0..openMenus.size - 1) {
			openMenus[i].render(dt)
		}

		MessageWindow.updateAndDraw()
		audioManager.update()
		// Input is processed after drawing, so its effects show on the next frame.
		gameInput.process()
		TimedAction.updateAll()
	}

	fun updateColors() {
		val baseColor = art.menuSelectionBaseColor
		val c = baseColor.sine(timeSinceStart, .4f, 1f) // all selection highlights share the same cycle

		for (a in Menu.selectionActors) {
			a.color = c
		}
	}

	fun refreshPlayerUnits() {
		// Only player units are reset; this runs both before a battle and after it.
		val allPlayerUnits = Lists.entities.filter { it.isPlayerUnit() }
		for (pUnit in allPlayerUnits) {
			pUnit.resetToFreshState()
		}
	}

	override fun resize(width: Int, height: Int) {
		frameLog("resize, width: $width, height: $height")
		// The fonts, view and HUD are rebuilt rather than resized, so any state held by the old
		// instances is dropped.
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

// global accessors to singletons
var frame : Long = 0
/**
 * Reading any of these before it is assigned throws IllegalStateException; levelGrid is not
 * assigned in Main.
 */
var graphics by Delegates.notNull<Graphics>()
var input by Delegates.notNull<Input>()
var audio by Delegates.notNull<Audio>()
var files by Delegates.notNull<Files>()
var net by Delegates.notNull<Net>()
var app by Delegates.notNull<Application>()
var main by Delegates.notNull<Main>()
var assets by Delegates.notNull<Assets>()
var view by Delegates.notNull<View>()
var particles by Delegates.notNull<Particles>()
var fonts by Delegates.notNull<Fonts>()

var levelGrid by Delegates.notNull<LevelGrid>()
var gameInput by Delegates.notNull<GameInput>()
var art by Delegates.notNull<Art>()
var turnManager by Delegates.notNull<TurnManager>()
var lights by Delegates.notNull<LightManager>()
var dots by Delegates.notNull<DOT>()
var hud by Delegates.notNull<HUD>()
var mainMenu by Delegates.notNull<MainMenu>()
var audioManager by Delegates.notNull<AudioManager>()
var settings by Delegates.notNull<Settings>()
var playerData by Delegates.notNull<PlayerData>()

var entitiesCreated = 0
var goodDestroyed = 0
var evilDestroyed = 0
var wins = 0
var losses = 0

val openMenus = Array<Menu>()

var lastScreen : Screen? = null
var currentScreen : Screen = Screen.MainMenu
    set(newScreen) {
        // The initializer does not go through this setter, so lastScreen stays null until the
        // first change.
        lastScreen = currentScreen
        when (newScreen) {
            Screen.MainMenu -> mainMenu = MainMenu()
            Screen.Battle -> hud = HUD()
            else -> {}
        }
        field = newScreen
        log("screen changed to: " + currentScreen)
        // gameInput must already exist, so the screen cannot be changed before create() has run.
        gameInput.resetProcessors()
    }

/**
 * Its Nothing return type lets it stand as the value of a when branch or expression.
 */
fun unhandled(msg: Any?) : Nothing {
    throw GdxRuntimeException("unhandled: " + msg)
}

fun openDebugMenu() {
    // the menu is opened by the main loop on the next frame
    val task : () -> Unit = {
        val m = MessageWindow("Debug Menu")
        m.addButton("Destroy", {
            // The 999999 damage is applied to every enemy of the current mission.
            Mission.current.enemies.forEach { enemy ->
                enemy.applyDamage(999999, "killed by console")
            }
        })
        m.addButton("XP", {
            playerData.units.forEach { it.xp.adjustXP(10000) }
        })
        m.buttons.row()
        m.addButton("Gold", {
            playerData.gold += 10000
        })
        m.addCloseButton("Cancel")
    }
    // Building the window is deferred to the main loop's next frame.
    main.runNextFrameTasks.add(task)
}

/**
 * The arguments work out to about 0.0333 and 0.0667.
 */
val oneSecondTimeFraction = TimeFraction(1/60f * 2)
val twoSecondTimeFraction = TimeFraction(1/30f * 2)
