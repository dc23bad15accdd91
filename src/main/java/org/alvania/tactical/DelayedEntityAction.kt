/*
 * Binds a timed action to an entity; it is valid only while that entity is undestroyed and still
 * in Lists.entities.
 */
package org.alvania.tactical

class DelayedEntityAction(val source: Entity, override val action: () -> Unit, startTime: Long)
: AbstractAction(startTime) {
    override fun isValid(): Boolean {
        if (source.destroyed) { return false }
        return Lists.entities.contains(source)
    }
}
