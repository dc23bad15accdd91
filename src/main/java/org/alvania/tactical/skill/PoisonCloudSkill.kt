/*
 * Builds the poison cloud attack: a radius 4 area skill whose tile effect applies a poison lasting
 * the skill's duration. The damage formula is bound to the owner after it is constructed, before
 * the description renders it.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.art
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.StatDamageFormula
import org.alvania.tactical.effect.UniqueEffectType

object PoisonCloudSkill : (Entity) -> Skill {
    override fun invoke(owner: Entity): Skill {
        val poisonCloud = Skill("poison cloud",
                owner,
                art.poisonCloudIcon,
                SkillType.Attack,
                maxRange = 8,
                coolDown = 3)
        poisonCloud.radius = 4
        poisonCloud.duration = 3
        val damage = StatDamageFormula(2, 4, "int", 0.5f)
        damage.userEntity = owner
        poisonCloud.description = "A cloud of toxic vapor that sickens enemies\nDoes ${damage.toStringColorMarkup()} damage each turn for the duration"
        val poisonEffect = InstantEffect.poison("poison cloud", damage)
        // Duration is read here, so it must already be set above.
        poisonCloud.tileEffect = InstantEffect.applyPoison("poison", poisonEffect, poisonCloud.duration)
        // The AI point value is the average damage per turn times the duration; for example, an
        // average of 3 over 3 turns gives 9.
        val pointValue = damage.average() * poisonCloud.duration
        createFunctions.areaOfEffect(poisonCloud, pointValue, poisonCloud.radius, false, 25, createFunctions.LINEAR_SPREAD, UniqueEffectType.Poison)
        return poisonCloud
    }
}
