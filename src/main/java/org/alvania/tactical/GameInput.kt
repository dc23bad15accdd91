/*
 * Routes libGDX input to whichever UI layer is active and turns held arrow keys into camera
 * panning. resetProcessors rebuilds the InputMultiplexer chain from the current message windows,
 * menus and screen, always ending with the global processor. process reads the shared pressed
 * array, which is indexed by keycode, to pan the view. worldMouse converts the cursor into world
 * coordinates through one reused vector.
 */
package org.alvania.tactical

import com.badlogic.gdx.Input
import com.badlogic.gdx.InputAdapter
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.math.Vector2
import org.alvania.tactical.gameinput.CustomGestureDetector
import org.alvania.tactical.gameinput.GlobalInput
import org.alvania.tactical.ui.menu.Menu
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.ui.menu.screen.Screen
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.Array

class GameInput {
    val multiplexer = InputMultiplexer()
    val master = MasterInput()
    val global = GlobalInput()
    val gestures = CustomGestureDetector()
    companion object {
        // track which keys are pressed, keycodes as indexes
        val pressed = BooleanArray(256)
    }

    init {
        resetProcessors()
    }

    fun isPressed(keycode: Int) = pressed[keycode]
    fun isShiftPressed() = pressed[Input.Keys.SHIFT_LEFT] || pressed[Input.Keys.SHIFT_RIGHT]


    fun process() {
        cameraControls()
    }

    private var lastZoomDistance = 0f
    private var lastInitialDistance = 0f
    private val tmp = Vector2()

    /**
     * Opposite keys cancel: LEFT+RIGHT gives x = 0, so nothing pans. LEFT+UP gives (-10, 10),
     * which is then scaled by zoom times UNITS_PER_PIXEL.
     */
    private fun cameraControls() {
        val step = 10f
        tmp.setZero()
        if (pressed[Input.Keys.LEFT]) {
            tmp.x += -step
        }
        if (pressed[Input.Keys.RIGHT]) {
            tmp.x += step
        }
        if (pressed[Input.Keys.UP]) {
            tmp.y += step
        }
        if (pressed[Input.Keys.DOWN]) {
            tmp.y += -step
        }
        if (!tmp.isZero) {
            tmp.scl(camera.zoom * UNITS_PER_PIXEL)
            view.adjustPan(tmp.x, tmp.y)
        }
    }

    /**
     * Message windows take priority over menus, then the battle screen. The multiplexer stops at
     * the first processor that returns true, so global only sees events the others leave
     * unhandled.
     */
    fun resetProcessors() {
        input.inputProcessor = multiplexer
        multiplexer.clear()
        if (MessageWindow.list.size > 0) {
            multiplexer.addProcessor(MessageWindow.stage)
        } else if (openMenus.size > 0) {
            for (menu: Menu in openMenus) {
                multiplexer.addProcessor(menu.stage)
            }
        } else if (currentScreen == Screen.Battle) {
            val processors = arrayOf<InputAdapter>(hud.stage, gestures, master)
            for (processor in processors) multiplexer.addProcessor(processor)
        } else {
            multiplexer.addProcessor(currentScreen.getStage())
        }
        multiplexer.addProcessor(global)
    }
}

val mouse = Vector2()

/**
 * Returns the shared mouse vector, which the next access overwrites, so callers must copy it to
 * keep it.
 */
val worldMouse: Vector2 get() {
    mouse.set(Gdx.input.x.toFloat(), Gdx.input.y.toFloat())
    camera.unproject(mouse)
    return mouse
}

val inputPath: Array<Tile> = Array()
