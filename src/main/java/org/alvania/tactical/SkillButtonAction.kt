/*
 * Handles a skill button press. Self-cast skills are used at once. Passive or cooling-down skills
 * only log why they can't be used. Any other skill becomes the selected skill in Skill mode.
 */
package org.alvania.tactical

import org.alvania.tactical.skill.Skill
import org.alvania.tactical.utils.combatLog

class SkillButtonAction(val skill: Skill) : () -> Unit {
    override fun invoke() {
        // Self-cast is checked first, so a self-cast skill is used even if it is passive or
        // cooling down.
        if (skill.selfCast) {
            Skill.useSelfCastSkill(skill)
        } else if (skill.passive) {
            combatLog("Cannot use passive skill: $skill")
        } else if (skill.isCoolingDown) {
            combatLog("Cannot use $skill, it is on cooldown for ${skill.coolDownRemaining} turns")
        } else {
            turnManager.selectedSkill = skill
            currentMode = Mode.Skill
            hud.dirty = true
        }
    }
}
