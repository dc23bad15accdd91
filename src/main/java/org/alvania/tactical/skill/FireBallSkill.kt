/*
 * Builds a fireball Skill with radius 2. Its description and instant fire effect share one damage
 * formula, and areaOfEffect then receives the skill, the average damage and the radius.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.art
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.StatDamageFormula

object FireBallSkill {

    operator fun invoke(owner: Entity): Skill {
        val fireBall = Skill("fireball", owner, art.fireBallIcon, SkillType.Attack, 8, 3)
        // Radius is set before the with block because areaOfEffect reads it.
        fireBall.radius = 2
        val damage = StatDamageFormula(12, 18, "int", 0.5f, owner)
        with (fireBall) {
            description = "An explosive ball of fire\nDoes ${damage.toStringColorMarkup()}"
            tileEffect = InstantEffect.fire("fireball", damage)
            createFunctions.areaOfEffect(fireBall, damage.average(), radius)
        }

        return fireBall
    }

}
