/*
 * Builds one skill per stored creator for an owner, appending them to its skills in argument
 * order.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity
import org.alvania.tactical.skill.SkillCreator

class SkillsTemplate(vararg skillCreatorArgs: SkillCreator) {
    var skillCreators = Array<SkillCreator>()

    init {
        // A fifth creator throws at construction, so a template yields at most four skills.
        if (skillCreatorArgs.size > 4) {
            throw GdxRuntimeException("SkillsTemplate skill arguments size cannot exceed 4," +
                                        " size: ${skillCreatorArgs.size}")
        }
        skillCreatorArgs.forEach { skillCreators.add(it) }
    }

    fun createSkills(owner: Entity) {
        skillCreators.forEach { owner.skills.add(it.create(owner)) }
    }
}
