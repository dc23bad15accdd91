/*
 * Scores mass heal for the AI as the total expected healing across the owner's friendly entities,
 * using the formula's average heal per target.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.effect.StatDamageFormula

class MassHealAiWeight(val massHeal: Skill, val healDamage: StatDamageFormula) : () -> Float {
    override fun invoke(): Float {
        val friends = massHeal.owner.friendlyEntities
        val avgHeal = healDamage.average()

        // expected healing summed over friends, capped by each one's missing health
        var estimatedTotalHeal = 0f
        for (i in friends.lastIndex downTo 0) {
            val fr = friends[i]
            // For example, an average heal of 8 with friends missing 3 and 20 health gives 3 + 8 =
            // 11.
            estimatedTotalHeal += Math.min(avgHeal, fr.missingHealth.toFloat())
        }

        return estimatedTotalHeal
    }
}
