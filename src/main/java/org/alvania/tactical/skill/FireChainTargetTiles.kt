package org.alvania.tactical.skill

import com.badlogic.gdx.utils.Array
import org.alvania.tactical.Tile
import org.alvania.tactical.rand
import org.alvania.tactical.random

object FireChainTargetTiles {

    operator fun invoke(targetTile: Tile): List<Tile> {
        val tiles = Array<Tile>()
        var t = targetTile
        tiles.add(t)
        val minTiles = 4
        val maxTiles = 12
        val steps = rand(minTiles, maxTiles)
        // walk a random path through adjacent, unblocked, not yet visited tiles
        for (i in 1..steps) {
            // Skipping visited tiles stops the walk from looping back on itself.
            val candidates = t.tilesWithinRange(1, false, true).filter { !it.blockingTerrain && !(it in tiles) }
            // At a dead end t stays put and later steps find nothing either. The walk then stops
            // early, so the result holds 1 to steps + 1 tiles.
            if (candidates.size > 0) {
                val choice = candidates.random()
                t = choice
                tiles.add(t)
            }
        }
        return tiles.toList()
    }

}
