/*
 * Draws a bar above an entity as a border sized to the full width plus a fill whose width is the
 * subclass's fraction of it, tinted by its colour.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.SpriteBatch

abstract class PointsBar(val entity: Entity) {

    var offset = 0f


    fun draw(batch: SpriteBatch) {
        val bar = art.healthBar
        val border = art.healthBarBorder
        val h = height
        val maxW = width
        // For fraction 0.5 the fill is 0.4 wide.
        val w = fraction * maxW
        val border_size = 0.05f
        val barUp = 0.75f
        val x = entity.visualX
        val y = entity.visualY
        border.setSize(maxW + 2 * border_size, h + 2 * border_size)
        border.setCenter(x, y + barUp + offset)
        // Drawn before the fill so the fill lands on top.
        border.draw(batch)
        bar.setSize(w, h)
        // the filled part starts at the left edge of the full-width bar
        bar.setPosition(x - maxW / 2, y + barUp + offset - h / 2)
        bar.color = barColor
        bar.draw(batch)
    }


    abstract val barColor: Color

    abstract val fraction: Float
    val percent: Int
        get() = (fraction * 100).toInt()

    companion object {
        val height = 0.2f
        val width = 0.8f
    }
}
