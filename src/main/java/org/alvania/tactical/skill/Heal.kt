/*
 * Builds a single-target heal skill for an owner: a 6 to 12 int-scaled amount applied as an
 * instant heal effect on the chosen tile, with cooldown 8 and range 0. The AI weighs it by the
 * health it would really restore, and targets the most injured friendly entity in range.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.art
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.StatDamageFormula

/**
 * With maxRange 0, only friends at distance 0 qualify. The weight lambda expects at least one of
 * them. For example, a friend missing 5 health when the formula averages 9 gives a weight of 5.
 */
val Heal = { owner: Entity ->
    val heal = Skill("heal", owner, art.healIcon, SkillType.Heal, coolDown = 8, maxRange = 0)
    val healDamage = StatDamageFormula(6, 12, "int", 0.5f, owner)
    heal.description = "Heal one target for ${healDamage.toStringColorMarkup()} health"
    healDamage.userEntity = owner
    heal.tileEffect = InstantEffect.heal("heal", healDamage)
    heal.apply = { tile ->
        heal.tileEffect!!.apply(owner, tile)
    }
    heal.getAIChoiceWeight = {
        // the amount actually healed on the most damaged friend in range
        val mostDamagedFriend = heal.owner.friendlyEntities.filter { it.distanceTo(heal.owner) <= heal.maxRange }.maxByOrNull { it.missingHealth }
        Math.min(healDamage.average(), mostDamagedFriend!!.missingHealth.toFloat())
    }
    heal.chooseAITarget = {
        val hurtest = owner.friendlyEntities.filter { it.distanceTo(owner) <= heal.maxRange }.maxByOrNull { it.missingHealth }
        if (hurtest != null) hurtest.tile else null
    }
    heal
}
