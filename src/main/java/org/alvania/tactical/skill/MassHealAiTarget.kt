/*
 * The AI target for mass heal is always the owner's own tile.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.Tile

class MassHealAiTarget(val owner: Entity) : () -> Tile {
    override fun invoke(): Tile {
        return owner.tile
    }
}
