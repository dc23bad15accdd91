package org.alvania.tactical.effect

import org.alvania.tactical.Entity
import org.alvania.tactical.rand
import org.alvania.tactical.entity.Stat

/**
 * a damage formula that takes a [statName] and uses the matching stat of the entity it is
 * attached to ([userEntity]) to increase the base damage range [min], [max]:
 * the stat's effective value is divided by 20 and multiplied by [statMult]; min and max are each
 * increased by that fraction of themselves before the damage is calculated.
 */
class StatDamageFormula(val min: Int, val max: Int, val statName: String = "", val statMult: Float = 0.5f,
                        var userEntity: Entity? = null) : DamageFormula {
    /**
     * userEntity must be set before any final value, average or string is read, or the !! throws a
     * NullPointerException.
     */
    val stat: Stat
        get() = userEntity!!.stats.getStatByName(statName)
    val statBonusMult: Float
        get() {
            return (stat.effectiveValue / 20f) * statMult
        }
    
    override val baseMin: Int
        get() = min
    
    override val baseMax: Int
        get() = max
    
    val finalMin: Int
        get() = min + (statBonusMult * min).toInt()
    val finalMax: Int
        get() = max + (statBonusMult * max).toInt()
    
    override fun calculate(): Int {
        return rand(finalMin, finalMax)
    }
    
    override fun average(): Float {
        return (finalMin + finalMax) / 2f
    }
    
    override fun simpleAverage(): Float {
        // Uses the base range without the stat bonus, unlike average.
        return (min + max) / 2f
    }
    
    override fun toString(): String {
        return "$finalMin-$finalMax ( $min-$max + ${statName.capitalize()} bonus )"
    }
    
    override fun toStringColorMarkup(): String {
        return "[DAMAGE]$finalMin-$finalMax[] ( $min-$max + [STAT]${statName.capitalize()}[] bonus )"
    }
    
    override fun simpleToString(): String {
        return "$finalMin-$finalMax"
    }
    
    
}
