/*
 * Flies a sprite in a straight line from start toward end, one fixed step per draw call. The
 * constructor derives heading, step vector and step count and registers the projectile in
 * Lists.projectiles; each draw moves, renders and, once the steps run out, fires onHit and
 * unregisters.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.GdxRuntimeException

class Projectile(val start: Tile, val end: Tile, val speed: Float, val sprite: Sprite, val onHit: () -> Unit) {

    val position = Vector2(start.xf, start.yf)
    var step = Vector2()
    var angle: Float
    var numSteps: Int

    init {
        val delta = tmp.set(end.xf, end.yf)
        delta.sub(start.xf, start.yf)
        if (MathUtils.isEqual(0f, delta.len()) || start == end) {
            throw GdxRuntimeException("Projectile launch tile cannot == dest tile")
        }
        angle = delta.angle()
        step.set(delta)
        step.nor().scl(speed)
        // Steps taken before impact: a distance of 10 at speed 3 gives 10/3, floored to 3.
        numSteps = (delta.len() / step.len()).floor()
        Lists.projectiles.add(this)
    }

    fun draw(batch: SpriteBatch) {
        updatePosition()
        sprite.setOriginCenter()
        sprite.rotation = angle
        sprite.setCenter(position.x, position.y)
        sprite.draw(batch)
        // Checked after drawing, so the final position is still rendered.
        if (numSteps <= 0) {
            onHit()
            destroy()
        }
    }

    private fun updatePosition() {
        position.add(step)
        numSteps--
    }

    private fun destroy() {
        Lists.projectiles.removeValue(this, true)
    }
}
