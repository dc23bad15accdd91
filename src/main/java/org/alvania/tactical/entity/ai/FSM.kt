/*
 * A finite state machine of named states. setState only queues a target, and the switch happens at
 * the next advanceToNextState, which exits the old state, records the new name in lastPath, then
 * enters the new state. update advances first and then runs the current state.
 */
package org.alvania.tactical.entity.ai

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException

import kotlin.properties.Delegates

import org.alvania.tactical.Entity
import org.alvania.tactical.utils.aiLog

class FSM(val entity: Entity) {
    val states = Array<FSMState>()
    val lastPath = Array<String>()
    var queuedState: FSMState by Delegates.notNull()
    var nextStateIsQueued = false
    var initialState: FSMState by Delegates.notNull()
    var currentState: FSMState? = null

    fun printLastPath() {
        // For lastPath ["idle", "walk"] this logs "->idle->walk".
        aiLog(lastPath.fold("", { s, state -> "${s}->${state}"}))
    }

    fun createState(name: String, isInitialState: Boolean = false): FSMState {
        val state = FSMState(entity, this, name)
        if (isInitialState) { initialState = state }
        states.add(state)
        return state
    }

    fun update() {
        advanceToNextState()
        // currentState stays null until a queued state has been applied, so setState must come
        // before the first update.
        currentState!!.update()
    }

    fun setState(name: String) {
        nextStateIsQueued = true
        var ok = false
        for (state in states) {
            // The name match ignores case, and the first match wins if names repeat.
            if (state.name.lowercase() == name.lowercase()) {
                queuedState = state
                ok = true
                break
            }
        }
        if (!ok) {
            throw GdxRuntimeException("couldn't find FSMState with name: '$name'")
        }
    }

    fun advanceToNextState() {
        if (nextStateIsQueued) {
            val oldState = currentState
            if (oldState != null) {
                if (debugFSM) oldState.printStatus("exit")
                oldState.onExit()
            }
            // The flag is cleared before onEnter, so a setState inside onEnter stays queued for
            // the next update.
            nextStateIsQueued = false
            currentState = queuedState
            if (debugFSM) currentState!!.printStatus("enter")
            lastPath.add(currentState!!.name)
            currentState!!.onEnter()
        }
    }
}
