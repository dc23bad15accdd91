/*
 * Builds the mass heal skill for an owner and wires its behaviour objects together. The heal
 * formula feeds the description, the instant heal effect and the AI weight. MassHealApply looks up
 * affected tiles through the skill's getAffectedTiles, so that field must be set before apply
 * runs. The AI always picks the owner's own tile as the target.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.art
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.StatDamageFormula

object MassHealSkill : (Entity) -> Skill {
    override fun invoke(owner: Entity): Skill {
        val massHeal = Skill("mass heal",
                owner,
                art.massHealIcon,
                SkillType.Heal,
                maxRange = 0,
                coolDown = 4,
                aiSkipThinking = true)

        val healDamage = StatDamageFormula(6, 10, "int", 0.4f, owner)
        massHeal.description = "Heal all friendly units for ${healDamage.toStringColorMarkup()} health"
        healDamage.userEntity = owner
        val healEffect = InstantEffect.heal("heal", healDamage)

        massHeal.getAffectedTiles = MassHealAffectedTiles(owner)
        massHeal.tileEffect = healEffect
        massHeal.apply = MassHealApply(healEffect, owner, massHeal)

        massHeal.getAIChoiceWeight = MassHealAiWeight(massHeal, healDamage)
        massHeal.chooseAITarget = MassHealAiTarget(owner)

        return massHeal
    }
}
