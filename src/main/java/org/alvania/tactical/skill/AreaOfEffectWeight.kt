/*
 * Rates the skill for the AI by asking it for its AI target tile and scoring that tile with
 * calculateWeightScoreForTile. If no target is found, it logs this and returns zero.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Tile
import org.alvania.tactical.utils.aiLog
import org.alvania.tactical.effect.UniqueEffectType

class AreaOfEffectWeight(val skill: Skill, val damageValue: Float, val aoeRange: Int,
                                 val requireLOS: Boolean, val uniqueEffectType: UniqueEffectType) : () -> Float {
    override fun invoke(): Float {
        val targetTile = skill.chooseAITarget()
        var score = 0f
        if (targetTile == null) {
            aiLog("areaOfEffect target tile was null, weight = zero (0)")
        } else {
            score = createFunctions.calculateWeightScoreForTile(skill, damageValue, targetTile, aoeRange,
                    requireLOS, uniqueEffectType)
        }
        return score
    }
}
