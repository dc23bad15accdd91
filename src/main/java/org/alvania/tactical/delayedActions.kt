/*
 * Queues actions and, on each updateAll, runs and removes those that report ready at the current
 * millisecond time.
 */
package org.alvania.tactical

import com.badlogic.gdx.utils.Array

object delayedActions {
    private val actions = Array<AbstractAction>()
    fun add(action: AbstractAction) = actions.add(action)

    fun hasActions() = actions.size > 0

    fun updateAll() {
        val currentTime = msTime()
        // Loops over a copy so that removing executed actions does not disturb the iteration.
        actions.toList().forEach {
            if (it.readyToExecute(currentTime)) {
                it.execute()
                actions.removeValue(it, true)
            }
        }
    }
}
