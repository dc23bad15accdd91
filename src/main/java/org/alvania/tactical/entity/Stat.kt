/*
 * Holds one named attribute as a base value plus a separate bonus, and exposes an effective value
 * that never drops below 1. Temporary bonuses change only the bonus, while permanent bonuses
 * change the base. Both kinds of change run inside the given entity's
 * changeStatsAndCalculateDerivedStats block and can log to the combat log unless quiet is set.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity
import org.alvania.tactical.fonts
import org.alvania.tactical.signed
import org.alvania.tactical.utils.combatLog

class Stat(name: String, statVal: Int) {
    val name = name
    /**
     * getLongName throws GdxRuntimeException for any name other than str, spd, agi, end or int, so
     * building a Stat with any other name fails.
     */
    val longName = getLongName(name)
    var bonus = 0 // TODO refactor so that calling code just uses effectiveValue, below
        private set
    var value = statVal
        private set
    var entity: Entity? = null

    companion object {
        fun getLongName(shortName : String) : String {
            return when (shortName) {
                "str" -> "strength"
                "spd" -> "speed"
                "agi" -> "agility"
                "end" -> "endurance"
                "int" -> "intellect"
                else -> throw GdxRuntimeException("unhandled: $shortName")
            }
        }
    }

    fun getBonusColorMarkup(): String {
        return when {
            bonus < 0 -> "[RED]"
            bonus > 0 -> "[GREEN]"
            else -> fonts.defaultMarkupColor
        }
    }

    val effectiveValue : Int
        get() = Math.max(1, value + bonus)

    fun applyTemporaryBonus(entity: Entity, temp: TempStatModifier, quiet: Boolean = false) {
        entity.changeStatsAndCalculateDerivedStats {
            // just use Stat value if another entity (not the stat owner)?
            if (!quiet) combatLog("$entity affected by ${temp.sourceDescrip}: $this modified by ${temp.amt.signed}")
            bonus += temp.amt
        }
    }

    fun removeTemporaryBonus(entity: Entity, temp: TempStatModifier, quiet: Boolean = false) {
        entity.changeStatsAndCalculateDerivedStats {
            if (!quiet) combatLog("$entity: removed $this bonus from ${temp.sourceDescrip}: ${temp.amt.signed}")
            // This subtracts the same amt that applyTemporaryBonus added, so applying and then
            // removing the same modifier restores the bonus.
            bonus -= temp.amt
        }
    }

    fun applyPermanentBonus(entity: Entity, amt: Int, quiet: Boolean = false) {
        entity.changeStatsAndCalculateDerivedStats {
            if (!quiet) combatLog("Stat $this permanent change: ${amt.signed}")
            value += amt
        }
    }

    fun setNewValue(newVal: Int, quiet : Boolean = false) {
        if (!quiet) combatLog("Stat $this new value set to: $newVal")
        // Unlike applyPermanentBonus, this assigns the base directly and does not go through
        // changeStatsAndCalculateDerivedStats.
        value = newVal
    }

    override fun toString(): String {
        return longName
    }
}
