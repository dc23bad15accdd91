/*
 * Builds libGDX scene2d message dialogs on one shared Stage. Each instance adds itself to a shared
 * list, lays out a centered, wrapped label above a row of buttons, and resets game input when it
 * is created and when it is removed. Buttons run their action and, by default, then call remove,
 * which detaches the window and drops it from the list. updateAndDraw and resize serve every open
 * dialog at once.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.CustomStyle
import org.alvania.tactical.addChangeListener
import org.alvania.tactical.art
import org.alvania.tactical.gameInput
import org.alvania.tactical.screenHeight
import org.alvania.tactical.screenRatio
import org.alvania.tactical.screenWidth
import org.alvania.tactical.skin

class MessageWindow(text: String, title: String = "Message") {
    val window: Window = Window(title, CustomStyle.window)

    val buttons = Table() // bottom area of window

    init {
        list.add(this)
        // Padding scales with screenRatio, so a ratio of 0.5 gives a 32-pixel border.
        val winBorder = 64f * screenRatio
        window.pad(winBorder)
        window.background = art.tableBackground
        val winWidth = screenWidth * 0.75f
        val winHeight = screenHeight * 0.75f
        println("message window size: $winWidth, $winHeight")
        window.setSize(winWidth, winHeight)
        // With Align.center the given point is the window's center, not its bottom-left corner.
        window.setPosition(screenWidth / 2f, screenHeight / 2f, Align.center)
        val mainText = Label(text, skin)
        mainText.setAlignment(Align.center)
        mainText.setWrap(true)
        // A fixed width of 90% of the window gives the label a width to wrap at, so a 1280-wide
        // screen gives a 960 window and an 864 label.
        window.add(mainText).expand().align(Align.center).width(winWidth * .9f)
        window.row()
        window.add(buttons).align(Align.center or Align.bottom).row()
        stage.addActor(window)
        gameInput.resetProcessors()
    }

    fun addCloseButton(text: String = "OK") {
        addButton(text, { remove() })
    }

    fun addButton(text: String, action: () -> Unit, closeOnCompletion: Boolean = true) {
        val btn = TextButton(text, skin)
        btn.addChangeListener {
            // The action runs before remove, so while it runs this window is still on the stage
            // and in the list.
            action()
            if (closeOnCompletion) remove()
        }
        buttons.add(btn).size(btnWidth, btnHeight).align(Align.center or Align.bottom)
    }

    fun remove() {
        window.remove()
        // The true argument compares by identity, so only this instance leaves the list.
        list.removeValue(this, true)
        gameInput.resetProcessors()
    }

    companion object {
        val stage = Stage()
        val list = Array<MessageWindow>()
        fun createBasic(text: String) {
            val window = MessageWindow(text)
            window.addCloseButton("OK")
        }

        val btnWidth: Float
            get() = Menu.btnWidth
        val btnHeight: Float
            get() = Menu.btnHeight

        fun updateAndDraw() {
            stage.act()
            stage.draw()
        }

        /**
         * Copies the current screen size into the shared stage's viewport fields.
         */
        fun resize() {
            stage.viewport.screenWidth = screenWidth
            stage.viewport.screenHeight = screenHeight
        }
    }
}
