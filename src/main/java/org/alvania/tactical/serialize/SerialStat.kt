/*
 * Holds a stat's value and name in plain mutable fields, filled from a Stat by create and
 * duplicated field by field by copy.
 */
package org.alvania.tactical.serialize

import org.alvania.tactical.entity.Stat

class SerialStat {
    var value: Int = 0
    var name: String = "no name"

    fun copy(): SerialStat = SerialStat().also { it.value = value; it.name = name }

    companion object {
        fun create(source: Stat): SerialStat {
            val serial = SerialStat()
            serial.value = source.value
            serial.name = source.name
            return serial
        }
    }
}
