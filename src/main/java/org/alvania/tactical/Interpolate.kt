/*
 * Eases from start to end along libGDX's sine curve, with current as the progress.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Interpolation

object Interpolate {

    fun wave(start: Float, end: Float, current: Float): Float {
        return Interpolation.sine.apply(start, end, current)
    }
}
