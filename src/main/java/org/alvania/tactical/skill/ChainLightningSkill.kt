/*
 * Builds a chain lightning Skill for an owner. A single StatDamageFormula feeds both the
 * description text and the instant tile effect. Targeting goes to ChainLightningTargets and
 * applying goes to ChainLightningAction, while the AI weight and target come from closures over
 * the same locals.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.art
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.StatDamageFormula

object ChainLightningSkill {

    operator fun invoke(owner: Entity): Skill {
        val chain = Skill("chain lightning", owner, art.chainLightningIcon, SkillType.Attack, 8, 1)
        val damage = StatDamageFormula(4, 12, "int", 0.5f, owner)
        val maxJumps = 4
        with (chain) {
            // With maxJumps = 4 the text advertises 5 targets: the first hit plus one per jump.
            description = "A lightning bolt that bounces, hitting up to ${maxJumps + 1} targets\nDoes ${damage.toStringColorMarkup()} damage on each bounce"
            tileEffect = InstantEffect.chainLightning("chain lightning", damage)
            getAffectedTiles = ChainLightningTargets(maxJumps, owner, chain)

            // Prediction reuses the same targeting object as the real hit.
            getPredictedAffectedTiles = getAffectedTiles
            apply = ChainLightningAction(owner, chain)
            // The weight grows with the hit count, so an average damage of 8 over 3 affected tiles
            // gives 24.
            getAIChoiceWeight = {
                val affectedTiles = getAffectedTiles(owner.tile)
                damage.average() * affectedTiles.size
            }
            // The nearest enemy within maxRange wins, and null is returned when there is none.
            chooseAITarget = {
                val enemies = owner.enemiesInRange(maxRange)
                if (enemies.isEmpty()) null else enemies.minBy { it.distanceTo(owner) }.tile
            }
        }
        return chain
    }

}
