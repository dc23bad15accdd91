/*
 * Builds the passive regen aura skill. Its heal formula is bound to the owner, rendered into the
 * description and wrapped as the tile effect. RegenAuraApply later applies that effect to every
 * friendly entity within maxRange of the owner through queued actions.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.art
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.StatDamageFormula

object RegenAuraSkill : (Entity) -> Skill {
    override fun invoke(owner: Entity): Skill {
        val regenAura = Skill("regen aura",
                owner,
                art.regenAuraIcon,
                SkillType.Heal,
                maxRange = 1,
                coolDown = 1,
                passive = true)
        val healDamage = StatDamageFormula(2, 4, "int", 0.1f, owner)
        healDamage.userEntity = owner
        // maxRange is read into the text, so changing it also updates the description.
        regenAura.description = "At the end of every turn, heals friendly units within ${regenAura.maxRange} tiles\n" +
                "for ${healDamage.toStringColorMarkup()}"
        val healEffect = InstantEffect.heal("regen aura", healDamage)
        regenAura.tileEffect = healEffect

        regenAura.apply = RegenAuraApply(regenAura, owner)
        return regenAura

    }
}
