/*
 * Applies mass heal by queuing one deferred heal per affected tile instead of healing at once; a
 * single MassHealTileAction is shared by all queued entries and reads the effect and owner from
 * this object.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.QueuedAction
import org.alvania.tactical.Tile
import org.alvania.tactical.effect.InstantEffect

class MassHealApply(val healEffect: InstantEffect,
                    val owner: Entity,
                    val massHeal: Skill) : (Tile) -> Unit {
    override fun invoke(tile: Tile) {
        val healAction = MassHealTileAction(parent = this)
        val affectedTiles = massHeal.getAffectedTiles(tile)
        affectedTiles.forEach { affectedTile ->
            QueuedAction.add(HealTileAction(affectedTile, healAction))
        }
    }
}
