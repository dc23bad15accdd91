/*
 * Contract for objects that are updated each tick and are destroyed once needsDestruction returns
 * true.
 */
package org.alvania.tactical

interface Updatable {
	fun update()
	fun destroy()
	fun needsDestruction(): Boolean
}
