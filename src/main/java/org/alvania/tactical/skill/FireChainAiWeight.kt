/*
 * Callable giving the AI weight for a fire chain: the formula's average damage when any of the
 * skill owner's opponents lies within maxRange of owner, otherwise 0.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.effect.StatDamageFormula

class FireChainAiWeight (private val fireChain: Skill,
                         private val owner: Entity,
                         private val damage: StatDamageFormula): () -> Float {

    override fun invoke(): Float {
        val skillOwner = fireChain.owner
        // Distance is measured from the constructor's owner, not from fireChain.owner.
        val inRangeEnemies = skillOwner.opponentEntities.filter { it.distanceTo(owner) <= fireChain.maxRange }
        return if (inRangeEnemies.size > 0) damage.average().toFloat() else 0f
    }
}
