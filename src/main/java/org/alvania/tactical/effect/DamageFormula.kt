/*
 * Describes damage from a base range that can be rolled, averaged or shown as text; the
 * colour-markup text falls back to plain toString().
 */
package org.alvania.tactical.effect

interface DamageFormula {
    val baseMin: Int
    val baseMax: Int
    fun calculate(): Int
    fun average(): Float
    fun simpleAverage(): Float
    fun toStringColorMarkup(): String {
        return toString()
    }
    fun simpleToString(): String
}
