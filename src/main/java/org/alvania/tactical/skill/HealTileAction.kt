/*
 * Deferred closure that runs a tile action on one fixed tile.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Tile

class HealTileAction(val tile: Tile, val action: (Tile) -> Unit) : () -> Unit {
    override fun invoke() {
        action(tile)
    }
}
