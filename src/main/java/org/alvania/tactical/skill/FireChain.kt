/*
 * Builds a fire attack skill for an owner as a closure that takes an Entity and returns a Skill
 * with cooldown 6 and range 1. Damage is a 4 to 6 int-scaled formula wrapped in a fire tile
 * effect. Tile selection, prediction, application and AI weighting are handed to the FireChain
 * helper functions.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.art
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.StatDamageFormula

/**
 * The AI aims at the enemy within maxRange that is farthest from the owner, or returns null when
 * no enemy is in range.
 */
val FireChain = { owner: Entity ->
    val skill = Skill("fire chain", owner, art.fireChainIcon, SkillType.Attack, coolDown = 6, maxRange = 1)
    val damage = StatDamageFormula(4, 6, "int", 0.5f, owner)
    skill.description = "Spews forth a chain of fire that has a mind of its own\nDoes ${damage.toStringColorMarkup()} damage"
    skill.tileEffect = InstantEffect.fire("fire chain", damage)
    skill.getAffectedTiles = { FireChainTargetTiles(it) }
    skill.getPredictedAffectedTiles = { FireChainStartTiles(it) }
    skill.apply = FireChainApply(skill, owner)
    skill.getAIChoiceWeight = FireChainAiWeight(skill, owner, damage)
    skill.chooseAITarget = {
        val enemies = owner.enemiesInRange(skill.maxRange)
        val farthest = enemies.maxByOrNull { it.distanceTo(owner) }
        farthest?.tile }

    skill // return skill
}
