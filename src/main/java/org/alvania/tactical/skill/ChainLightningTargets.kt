/*
 * Builds the hit list for a chain skill by walking from the target tile to each next opponent of
 * the owner within the chain's maxRange. Tiles already in the list are excluded, so none is hit
 * twice.
 */
package org.alvania.tactical.skill

import com.badlogic.gdx.utils.Array
import org.alvania.tactical.Entity
import org.alvania.tactical.Tile

class ChainLightningTargets(val maxJumps: Int, val owner: Entity, val chain: Skill) : (Tile) -> List<Tile> {
    override fun invoke(targetTile: Tile): List<Tile> {
        var jumps = 0
        var currentTile = targetTile
        val tiles = Array<Tile>()
        while (jumps < maxJumps) {
            // The starting tile costs no jump, so with maxJumps 2 the target is checked and then
            // up to two further tiles are added.
            if (currentTile != targetTile) jumps++
            if (currentTile.entity?.isOpponent(owner) ?: false) {
                tiles.add(currentTile)
            }
            val enemiesInRange = currentTile.tilesWithinRange(chain.maxRange, false, true)
                    .filter { (it.entity?.isOpponent(owner) ?: false) && !tiles.contains(it) }
            if (enemiesInRange.isEmpty()) break
            // jump to the enemy nearest to the last tile hit
            val lastTile = if (tiles.size > 0) tiles.last() else targetTile
            // Every tile chosen here is an opponent and gets added on the next pass, so the
            // distance is measured from the previous hit.
            currentTile = enemiesInRange.minBy { it.distanceTo(lastTile) }
        }
        return tiles.toList()
    }
}
