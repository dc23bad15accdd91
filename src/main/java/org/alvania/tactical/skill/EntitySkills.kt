/*
 * A libGDX Array of skills that caps its length at four.
 */
package org.alvania.tactical.skill

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity

class EntitySkills(owner: Entity) : Array<Skill>() {
    private val maxSize = 4
    override fun add(skill: Skill?) {
        // Checked before inserting, so a fifth add throws and leaves the list unchanged.
        if (size + 1 > maxSize) {
            throw GdxRuntimeException("cannot add skill to EntitySkills, maxSize: $maxSize, new size: ${size + 1}, skill: $skill")
        }
        super.add(skill)
    }
}
