/*
 * Tracks an entity's level and XP. adjustXP adds XP, then checkForLevelUp turns any surplus into
 * levels. Each levelUp applies stat bonuses through entity.stats and plays particles during
 * battle. setNewLevel moves one level at a time through levelUp or levelDown, so stat changes
 * happen per level.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.StringBuilder
import org.alvania.tactical.Entity
import org.alvania.tactical.currentScreen
import org.alvania.tactical.particles
import org.alvania.tactical.signed
import org.alvania.tactical.clear
import org.alvania.tactical.plus
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.utils.ColorMarkupEnabled
import org.alvania.tactical.utils.combatLog

class XP(val entity: Entity) : ColorMarkupEnabled {

    var level = 1
        set(newLevel) {
            // Rejects levels below 1, so a levelDown or setNewLevel target that goes under 1
            // throws here.
            if (newLevel < 1) {
                throw GdxRuntimeException("newLevel must be > 0")
            }
            field = newLevel
        }
    var currentXP = 0
    val nextLevelUpXP: Int
        get() = level * 100

    // Levels up as often as the XP allows, keeping the leftover XP
    fun checkForLevelUp() {
        while (currentXP >= nextLevelUpXP) {
            // The cost is saved before levelUp raises the threshold. Example: level 1 with 250 XP
            // pays 100 and reaches level 2 with 150 left, which is below 200, so the loop stops.
            val required = nextLevelUpXP
            levelUp()
            currentXP -= required
        }
    }

    public fun levelUp(quiet: Boolean = false) {
        entity.stats.applyLevelUpBonuses(entity, quiet)
        level += 1
        if (!quiet) {
            combatLog("$entity's level has increased! level: $level")
        }
        // Particles play only on the battle screen.
        if (currentScreen == Screen.Battle) {
            particles.play(particles.levelUp, entity.tile)
        }
    }

    public fun levelDown(quiet: Boolean = false) {
        entity.stats.applyLevelDownPenalties(entity, quiet)
        // Caps health at the possibly lowered maxHealth after the penalties.
        if (entity.health >= entity.maxHealth) {
            entity.health = entity.maxHealth
        }
        level -= 1
        if (!quiet) {
            combatLog("$entity level has decreased! level: $level")
        }
    }

    public fun setNewLevel(newLevel: Int, quiet: Boolean = false) {
        var diff = newLevel - level
        while (diff > 0) {
            levelUp(quiet)
            diff -= 1
        }
        while (diff < 0) {
            levelDown(quiet)
            diff += 1
        }
    }


    /**
     * A negative amount lowers currentXP but never lowers the level.
     */
    public fun adjustXP(amt: Int) {
        combatLog("$entity XP ${amt.signed}")
        currentXP += amt
        checkForLevelUp()
    }

    companion object {
        /**
         * One builder is shared by every instance, and each toString clears it before use.
         */
        val sb = StringBuilder()
    }

    override fun toString(): String {
        sb.clear()
        sb + "Level: " + level + "\nXP: " + currentXP + " / " + nextLevelUpXP
        return sb.toString()
    }

    override fun toStringColorMarkup(): String {
        val color = "[#8888FF]"
        sb.clear()
        sb + "Level: " + "$color${level}[]" + "\nXP: " +
                "$color${currentXP}[]" + " / " + nextLevelUpXP
        return sb.toString()
    }

}
