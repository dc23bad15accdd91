/*
 * a fixed damage range with no modifiers, where calculate draws a value from rand over min and
 * max, and every average and text form reads the same two bounds unchanged.
 */
package org.alvania.tactical.effect

import org.alvania.tactical.rand

class SimpleDamageFormula(val min: Int, val max: Int) : DamageFormula {
    
    override val baseMin: Int
        get() = min
    
    override val baseMax: Int
        get() = max
    
    override fun calculate(): Int {
        return rand(min, max)
    }
    
    /**
     * float division keeps the half, so a 3-8 range averages 5.5 rather than 5.
     */
    override fun average(): Float {
        return (min + max) / 2f
    }
    
    override fun simpleAverage(): Float {
        return (min + max) / 2f
    }
    
    override fun toString(): String {
        return "$min-$max"
    }
    
    override fun toStringColorMarkup(): String {
        return "[DAMAGE]$min-$max[]"
    }
    
    override fun simpleToString(): String {
        return toString()
    }
}
