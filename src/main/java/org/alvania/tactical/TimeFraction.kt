package org.alvania.tactical

import com.badlogic.gdx.math.MathUtils

fun woosh(f: Float, freqHz: Float): Float {
    val pi = MathUtils.PI
    // The result stays between 0 and 1 and starts at 0.5; with freqHz 1 it makes one full cycle
    // per second.
    var timeFraction = 0.5f * (1 + MathUtils.sin(2 * pi * freqHz * getTimeSinceStart()))
    return timeFraction
}
