/*
 * Applies a skill's tile effect to every tile the skill affects by scheduling one
 * DelayedEntityAction per tile for the skill owner, not by applying the effects at once. The
 * spread type decides each tile's delay: RADIAL_SPREAD uses the tile's distance from the target,
 * and LINEAR_SPREAD uses the tile's rank in a nearest-first order.
 */
package org.alvania.tactical.skill

import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.DelayedEntityAction
import org.alvania.tactical.Tile
import org.alvania.tactical.msTime

class AreaOfEffectAction(val skill: Skill, val spreadType: Int, val spreadDelay: Int) : (Tile) -> Unit {
    override fun invoke(targetTile: Tile) {
        val affectedTiles = skill.getAffectedTiles(targetTile)

        // The !! is inside the lambda, so tileEffect is only dereferenced when each delayed action
        // runs.
        val single = { tile: Tile -> skill.tileEffect!!.apply(skill.owner, tile) }

        if (spreadType == createFunctions.RADIAL_SPREAD) {
            // delay grows with the distance from the target tile
            for (tile in affectedTiles) {
                // For example, distance 2 with spreadDelay 150 gives an offset of 300, and tiles
                // at equal distance share a time.
                val interval = tile.distanceTo(targetTile) * spreadDelay
                val at = msTime() + interval
                DelayedEntityAction(skill.owner, {single(tile)}, at)
            }
        } else if (spreadType == createFunctions.LINEAR_SPREAD) {
            // one tile after another, nearest first
            var count = 0
            val sortedTiles = affectedTiles.toMutableList()
            sortedTiles.sortBy { it.distanceTo(targetTile) }
            for (tile in sortedTiles) {
                // The delay depends only on position in the list, so tiles at equal distance still
                // get distinct times. The third tile waits 2 * spreadDelay.
                val interval = count * spreadDelay
                val at = msTime() + interval
                DelayedEntityAction(skill.owner, {single(tile)}, at)
                count++
            }
        } else {
            throw GdxRuntimeException("invalid spreadType: $spreadType")
        }
    }
}
