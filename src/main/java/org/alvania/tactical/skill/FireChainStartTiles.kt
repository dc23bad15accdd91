/*
 * Start-tile function returning only the targeted tile, in a new list.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Tile

object FireChainStartTiles {

    operator fun invoke(targetTile: Tile): ArrayList<Tile> {
        return arrayListOf(targetTile)
    }

}
