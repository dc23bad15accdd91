/*
 * Pairs TriggeredEffect name, gold value and description with a Boolean-returning function that
 * takes two Entity arguments rather than one.
 */
package org.alvania.tactical.effect

import org.alvania.tactical.Entity

data class OnHitEffect(
        override val name: String,
        val effect: (Entity, Entity) -> Boolean,
        override val goldValue: Int,
        override val description: String) : TriggeredEffect
