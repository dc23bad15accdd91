/*
 * Triggered effect whose behaviour is a callback that takes an entity and a tile and returns a
 * Boolean, alongside its name, gold value and description.
 */
package org.alvania.tactical.effect

import org.alvania.tactical.Entity
import org.alvania.tactical.Tile

data class OnAttackEffect(
        override val name: String,
        val effect: (Entity, Tile) -> Boolean,
        override val goldValue: Int,
        override val description: String) : TriggeredEffect
