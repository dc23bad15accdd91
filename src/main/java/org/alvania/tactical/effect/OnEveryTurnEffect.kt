/*
 * Pairs TriggeredEffect name, gold value and description with a Boolean-returning function applied
 * to a single Entity.
 */
package org.alvania.tactical.effect

import org.alvania.tactical.Entity

data class OnEveryTurnEffect(
        override val name: String,
        val effect: (Entity) -> Boolean,
        override val goldValue: Int,
        override val description: String) : TriggeredEffect
