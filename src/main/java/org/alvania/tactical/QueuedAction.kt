/*
 * Actions wait in a shared first-in, first-out queue, and update runs at most one per call,
 * spacing them by at least the fast or normal interval in milliseconds depending on settings.
 */
package org.alvania.tactical

import com.badlogic.gdx.utils.Array

class QueuedAction(val action: () -> Unit) {

    companion object {

        val queue = Array<QueuedAction>()

        private var fastInterval = 100
        private var interval = 500


        val empty: Boolean
            get() = queue.size == 0

        var lastActionTime = 0L


        /**
         * Runs the next queued action once the current interval has passed.
         */
        fun update() {
            val now = msTime()
            val timeSinceLast = now - lastActionTime
            if (timeSinceLast >= if (settings.fastAnimations.value) fastInterval else interval) {
                lastActionTime = now
                // Callers must check empty first, because removing index 0 from an empty queue
                // throws.
                val queuedAction = queue.removeIndex(0)
                queuedAction.action()
            }
        }

        /**
         * Takes a function that returns Unit
         */
        fun add(action: () -> Unit) {
            queue.add(QueuedAction(action))
        }

    }
}
