/*
 * Stores a position with x and y scale factors and an angle that defaults to zero.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Vector2

class SpineInstance(x: Float, y: Float, val scaleX: Float, val scaleY: Float, val angle: Float = 0f) {
    val position = Vector2(x, y)
}
