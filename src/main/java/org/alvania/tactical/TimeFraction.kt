/*
 * Produces values that swing between 0 and 1: a sine of elapsed seconds, and ping-pong counters
 * that every instance registers for updateAll to advance.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Array

fun woosh(f: Float, freqHz: Float): Float {
    val pi = MathUtils.PI
    return 0.5f * (1 + MathUtils.sin(2 * pi * freqHz * timeSinceStart))
}

public class TimeFraction(val step: Float) {
	companion object {
		private val list = Array<TimeFraction>()

		fun updateAll() {
			for (fraction in list) {
				fraction.update()
			}
		}
	}
	init {
		list.add(this)
	}
	var value = 0f
		private set
	private var goingUp = true
	fun update() {
		// With step 0.25, successive updates give 0.25, 0.5, 0.75, 1, 0.75, and so on down to 0.
		if (value >= 1f) {
			goingUp = false
			value = 1f
		} else if(value <= 0f) {
			goingUp = true
			value = 0f
		}
		if (goingUp) {
			value += step
		} else {
			value -= step
		}
	}
}
