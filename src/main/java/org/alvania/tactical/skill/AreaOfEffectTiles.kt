/*
 * Lists the non-blocking tiles within aoeRange of a center tile, without checking line of sight,
 * sorted nearest-first from the center.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Tile

class AreaOfEffectTiles(val aoeRange: Int) : (Tile) -> List<Tile> {
    override fun invoke(centerTile: Tile): List<Tile> {
        val newTiles = centerTile.tilesWithinRange(aoeRange, false, false).filter {
            !it.blockingTerrain
        }.toMutableList()
        newTiles.sortBy { it.distanceTo(centerTile) }
        return newTiles
    }
}
