/*
 * Builds a new combat log label style on each call.
 */
package org.alvania.tactical

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

object CombatLogStyle : () -> Label.LabelStyle {
    override fun invoke(): Label.LabelStyle {
        // Copies the skin's default label style, so setting the background and font below leaves
        // the shared skin style unchanged.
        val style = Label.LabelStyle(skin[Label.LabelStyle::class.java])
        style.background = SpriteDrawable(art.grayGradient)
        style.font = fonts.small
        return style
    }
}
