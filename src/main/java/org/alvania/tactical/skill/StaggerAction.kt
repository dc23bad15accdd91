/*
 * Binds a tile callback to one tile so it can run later with no arguments.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Tile

class StaggerAction(val action: (Tile) -> Unit, val tile: Tile) : () -> Unit {
    override fun invoke() {
        action(tile)
    }
}
