package org.alvania.tactical

import com.badlogic.gdx.utils.Array

/** Behaves like any array, but updates all items added to it, and safely
 * destroys items that are marked for removal. */
class UpdatableArray<T : Updatable>: Array<T>() {
	val removalQueue: Array<T> = Array()
	fun updateAll() {
		this.forEach {
			it.update()
			if (it.needsDestruction()) {
				removalQueue.add(it)
			}
		}
		// Removal waits until the loop ends so the array isn't changed mid-iteration; destroy runs
		// after removal.
		for (removal in removalQueue) {
			removeValue(removal, true)
			removal.destroy()
		}
		removalQueue.clear()
	}
}
