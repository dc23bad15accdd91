/*
 * Fires a chain skill by recording the owner's tile as lastChainLightningTile and passing an
 * interval of 600 to staggerSkillActionOverTiles. Each hit applies the chain's tile effect and
 * then records the hit tile as lastChainLightningTile.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.Tile
import org.alvania.tactical.effect.InstantEffect

class ChainLightningAction(val owner: Entity, val chain: Skill) : (Tile) -> Unit {
    override fun invoke(tile: Tile) {
        InstantEffect.lastChainLightningTile = owner.tile
        val tiles = chain.getAffectedTiles(tile)
        val interval = 600
        val action: (Tile) -> Unit = {
            chain.tileEffect!!.apply(owner, it)
            InstantEffect.lastChainLightningTile = it
        }
        createFunctions.staggerSkillActionOverTiles(chain, interval, tiles, action)
    }

}
