/*
 * An entity AI with a single inactive state that fails on entry.
 */
package org.alvania.tactical.entity.ai

import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity

class InactiveAI(entity: Entity) : EntityAI(entity) {
    val inactiveState = fsm.createState("inactive", true)

    init {
        // Entering this state always throws GdxRuntimeException.
        inactiveState.onEnter = {
            throw GdxRuntimeException("cannot use InactiveAI")
        }
    }
}
