/*
 * Builds an owner's skill from one creator picked by random out of the candidates; basicSpells
 * picks between FireChain and FireBall.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.random

class SkillAssigner(val candidateSkills: Array<SkillCreator>) {
    companion object {
        val basicSpells = SkillAssigner(arrayOf(SkillCreator.FireChain, SkillCreator.FireBall))
    }

    fun create(owner: Entity): Skill {
        val choice = candidateSkills.random()
        return choice.create(owner)
    }
}
