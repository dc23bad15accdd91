package org.alvania.tactical

/**
 * Queues itself in delayedActions when created; startTime is in msTime() milliseconds.
 */
abstract class AbstractAction(val startTime: Long) {
    abstract val action: () -> Unit

    init {
        delayedActions.add(this)
    }

    open fun isValid(): Boolean = true

    fun readyToExecute(now: Long) = now >= startTime

    fun execute() {
        if (isValid()) action()
    }
}
