/*
 * Ignores the aimed tile and returns the tile of every friendly entity of the owner.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.Tile

class MassHealAffectedTiles(val owner: Entity) : (Tile) -> List<Tile> {
    override fun invoke(tile: Tile): List<Tile> {
        return owner.friendlyEntities.map { it.tile }
    }
}
