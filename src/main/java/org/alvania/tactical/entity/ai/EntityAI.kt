/*
 * Base class for an entity's AI, built around an FSM. The first update resets the FSM so that the
 * initial state is queued. After that, each update advances the FSM and runs its current state.
 */
package org.alvania.tactical.entity.ai

import org.alvania.tactical.Entity
import org.alvania.tactical.utils.aiLog

abstract class EntityAI(val owner: Entity) {
    var finished = false
    val fsm = FSM(owner)
    private var initialized = false

    open fun reset() {
        fsm.lastPath.clear()
        finished = false
        fsm.setState(fsm.initialState.name)
    }

    fun update() {
        // Reset waits until the first update, so states can be created after construction; reading
        // initialState before it is set throws.
        if (!initialized) {
            initialized = true
            reset()
        }
        fsm.update()
    }

    fun entityAILog(s: String) {
        aiLog("AILOG[$owner - ${owner.faction}]: $s")
    }
}
