/*
 * Heal callback shared by queued mass heal entries; it applies the parent's heal effect with the
 * parent's owner as source.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Tile

class MassHealTileAction(val parent: MassHealApply) : (Tile) -> Unit {
    override fun invoke(tile: Tile) {
        val healEffect = parent.healEffect
        healEffect.apply(parent.owner, tile)
    }
}
