package org.alvania.tactical

import com.badlogic.gdx.Application
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Files
import com.badlogic.gdx.Graphics
import com.badlogic.gdx.Input
import com.badlogic.gdx.Net
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import kotlin.properties.Delegates
import org.alvania.tactical.effect.DOT
import org.alvania.tactical.light.LightManager
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.particle.Particles
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.sound.AudioManager
import org.alvania.tactical.ui.menu.MainMenu
import org.alvania.tactical.ui.menu.Menu
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.utils.log

// global accessors to singletons
var frame : Long = 0
/**
 * Every delegate below throws IllegalStateException if read before it is first assigned.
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
/**
 * Changing screens rebuilds that screen's menu or HUD, even when the new screen is the same as the
 * current one.
 */
var currentScreen : Screen = Screen.MainMenu
    set(newScreen) {
        // Captured before the backing field changes, so it holds the outgoing screen.
        lastScreen = currentScreen
        when (newScreen) {
            Screen.MainMenu -> mainMenu = MainMenu()
            Screen.Battle -> hud = HUD()
        }
        // Assigned after the menu or HUD is built, so the log line and processor reset both see
        // the new screen.
        field = newScreen
        log("screen changed to: " + currentScreen)
        // Runs last so input processors attach to the newly created menu or HUD.
        gameInput.resetProcessors()
    }

/**
 * Returns Nothing, so a call can end a when branch used as an expression.
 */
fun unhandled(msg: Any?) : Nothing {
    throw GdxRuntimeException("unhandled: " + msg)
}

fun openDebugMenu() {
    // the menu is opened by the main loop on the next frame
    val task : () -> Unit = {
        val m = MessageWindow("Debug Menu")
        m.addButton("Destroy", {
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
    main.runNextFrameTasks.add(task)
}

/**
 * 1/60f * 2 ≈ 0.0333; the two-second value is exactly double.
 */
val oneSecondTimeFraction = TimeFraction(1/60f * 2)
val twoSecondTimeFraction = TimeFraction(1/30f * 2)
