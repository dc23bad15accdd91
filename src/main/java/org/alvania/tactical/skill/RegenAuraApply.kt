/*
 * Queues a deferred heal for each friendly entity within the skill's max range of the owner; the
 * tile argument is not used, so the range is always centred on the owner.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.QueuedAction
import org.alvania.tactical.Tile

class RegenAuraApply(val regenAura: Skill, val owner: Entity) : (Tile) -> Unit {
    override fun invoke(tile: Tile) {
        val tilesInRange = regenAura.owner.tile.tilesWithinRange(regenAura.maxRange, false)
        val friendlyEntityTiles = tilesInRange.filter { it.entity != null && it.entity!!.isFriend(regenAura.owner) }

        friendlyEntityTiles.forEach { friendlyTile ->
            QueuedAction.add(RegenAuraHealAction(friendlyTile, this))
        }
    }
}
