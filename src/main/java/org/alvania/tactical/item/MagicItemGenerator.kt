/*
 * Scales flame-burst damage by item level.
 */
package org.alvania.tactical.item

import org.alvania.tactical.effect.OnAttackEffect

object MagicItemGenerator {

    private fun applyLevelBonus(base: Int, lvl: Int): Int {
        // Adds base times lvl/5, truncated: at level 3, base 5 gives 8 and base 10 gives 16.
        return (base + (base * (lvl / 5f))).toInt()
    }

    fun generateOnAttackEffect(base: WeaponData, level: Int): OnAttackEffect {
        val baseMin = 5
        val baseMax = 10
        val flameMin = applyLevelBonus(baseMin, level)
        val flameMax = applyLevelBonus(baseMax, level)
        return ItemEffects.flameBurst(flameMin, flameMax)
    }
}
