/*
 * Shows floating text that rises and sways above a tile, then fades and removes itself. Each
 * instance adds itself to the shared list and puts its label on the HUD stage when constructed, so
 * updateAll must be called each frame to drive update. Each update eases desiredPos toward a
 * moving world target, projects it through the camera and centers the label there.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array

class PopUpText(val text: String, val tile: Tile, color: Color = Color.WHITE) {

    companion object {
        /**
         * Fraction of the remaining gap that desiredPos closes on each update, so 0.25 makes it
         * trail the target smoothly.
         */
        var interpAlpha = 0.25f
        private var lo = 0.4f
        private var hi = 1f
        val tmp = Vector2()
        val tmp2 = Vector2()
        val list = Array<PopUpText>()
        val healColor = Color(lo, hi, lo, 1f)
        val damageColor = Color(hi, hi, hi, 1f)

        fun updateAll(dt: Float) {
            for (pop in list) {
                pop.update(dt)
            }
        }
    }
    val createTime = timeSinceStart
    val duration = 2.5f
    val vertDelta = 4f
    val randomX = rand(0.1f, 0.7f)
    val sineWaveAmount = rand(1f, 2f)
    val desiredPos = Vector2()

    /**
     * Random phase offset, so popups created together don't sway in step.
     */
    val percentCompleteOffset = rand(0f, 1f)

    val style = Label.LabelStyle(CustomStyle.leagueDamageLabel).apply {
        fontColor.set(color)
    }
    val label = Label(text, style)

    init {
        list.add(this)
        hud.stage.addActor(label)
        desiredPos.set(tile.xf, tile.yf)
        label.setPosition(desiredPos.x, desiredPos.y)
    }

    fun getTimeAlive(): Float {
        return timeSinceStart - createTime
    }

    fun getPercentComplete(): Float {
        return getTimeAlive() / duration
    }

    fun update(dt: Float) {
        var x = Interpolation.sine.apply(tile.xf - randomX, tile.xf + randomX, (getPercentComplete() + percentCompleteOffset) * sineWaveAmount)
        // Rises one unit with an overshoot and peaks at two thirds of the duration, which is about
        // 1.67 of the 2.5 seconds.
        var y = Interpolation.swingOut.apply(tile.yf, tile.yf + 1f, (getPercentComplete() * 1.5f))
        tmp.set(x, y)
        desiredPos.lerp(tmp, interpAlpha)

        tmp2.set(desiredPos)
        camera.project(tmp2)
        label.setPosition(tmp2.x, tmp2.y, Align.center)
        // fade out over the second half of the lifetime
        style.fontColor.a = 2f - (getPercentComplete() * 2)
        label.style = style
        if (getTimeAlive() >= duration) {
            list.removeValue(this, true)
            label.remove()
        }
    }
}
