/*
 * Runs a callback once its delay has passed. Each instance adds itself to a shared list when it is
 * built, and updateAll fires and removes the instances that are due.
 */
package org.alvania.tactical

import com.badlogic.gdx.utils.Array

/** Executes an action after a specified delay in milliseconds */
class TimedAction(val delay: Long, val action: () -> Unit) {
	val executeTime: Long = msTime() + delay
	companion object {
		val list = Array<TimedAction>()
		fun updateAll() {
			list.toList().forEach { it.update() }
		}
	}
	init {
		list.add(this)
	}

	fun update() {
		if (msTime() >= executeTime) {
			println("executing TimedAction")
			action.invoke()
			list.removeValue(this, true)
		}
	}

}
