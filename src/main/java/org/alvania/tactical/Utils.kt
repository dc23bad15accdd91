/*
 * Computes Manhattan distance, the sum of absolute axis differences; e.g. (1,2) to (4,0) gives
 * 3+2=5.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Vector2

object Utils {
    fun manhattanDist(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return Math.abs(x1 - x2) + Math.abs(y1 - y2)
    }

    fun manhattanDist(v1: Vector2, v2: Vector2): Float {
        return manhattanDist(v1.x, v1.y, v2.x, v2.y)
    }
}
