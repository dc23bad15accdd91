/*
 * Times one function call in nanoseconds and keeps the latest name, raw value and formatted text
 * in shared fields, which print logs.
 */
package org.alvania.tactical.utils

import com.badlogic.gdx.utils.TimeUtils

/**
 * Measures elapsed time of a given operation.
 */
object Timer {
  var lastName = ""
  var lastHumanTime = ""
  var lastMeasurement = 0L

  fun measure(func: () -> Unit, name: String = "timer", timeUnit: TimeUnit = TimeUnit.Millis) {
    val start = TimeUtils.nanoTime()
    func()
    // These are set only after func returns, so a throw keeps the previous result.
    lastName = name
    lastMeasurement = TimeUtils.timeSinceNanos(start)
    lastHumanTime = timeUnit.humanTime(lastMeasurement)
  }

  fun print() {
    log("[timer: '$lastName']: $lastHumanTime")
  }
}
