/*
 * A named FSM state whose enter, exit and update hooks are swappable lambdas.
 */
package org.alvania.tactical.entity.ai

import org.alvania.tactical.Entity
import org.alvania.tactical.utils.aiLog

open class FSMState(val entity: Entity, val fsm: FSM, val name: String) {
    var onEnter: () -> Unit = {}
    var onExit: () -> Unit = {}
    /**
     * The default update only logs through printStatus.
     */
    var update: () -> Unit = { printStatus("update") }
    fun printStatus(status: String) = aiLog("FSM($entity), $status - $name")
}
