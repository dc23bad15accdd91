/*
 * Builds scene2d styles as copies of the skin's default styles with a font or background replaced,
 * leaving the shared skin styles unchanged.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Window

object CustomStyle {

    /**
     * Lazy, so each style is built on first use; skin and fonts must be ready by then.
     */
    val smallLabel: Label.LabelStyle by lazy { createLabelStyle(fonts.small) }
    val normalLabel: Label.LabelStyle by lazy { createLabelStyle(fonts.normal) }
    val largeLabel: Label.LabelStyle by lazy { createLabelStyle(fonts.large) }
    val leagueTitleLabel: Label.LabelStyle by lazy { createLabelStyle(fonts.leagueTitle) }
    val leagueDamageLabel: Label.LabelStyle by lazy { createLabelStyle(fonts.leagueDamage) }
    val leagueCountdownLabel: Label.LabelStyle by lazy { createLabelStyle(fonts.leagueCountdown) }
    val clearScrollPane: ScrollPane.ScrollPaneStyle by lazy {
        val style = ScrollPane.ScrollPaneStyle(skin.get(ScrollPane.ScrollPaneStyle::class.java))
        // With a null background the pane draws nothing behind its content.
        style.background = null
        style
    }
    val window: Window.WindowStyle by lazy {
        val windowStyle = Window.WindowStyle(skin.get(Window.WindowStyle::class.java))
        // Only the title font differs from the skin's default window style.
        windowStyle.titleFont = fonts.large
        windowStyle
    }

    fun createLabelStyle(font: BitmapFont): Label.LabelStyle {
        // Each call returns a new copy, so styles made with different fonts stay independent.
        val style = Label.LabelStyle(skin.get(Label.LabelStyle::class.java))
        style.font = font
        return style
    }
}
