package org.alvania.tactical.utils

/**
 * Units for showing a time measured in nanoseconds.
 */
enum class TimeUnit(val nanosPerUnit: Long, val suffix: String) {
    Micros(1000L, "us"),
    Millis(1000000L, "ms");

    fun humanTime(nanos: Long): String = "%.2f %s".format(nanos.toDouble() / nanosPerUnit, suffix)
}
