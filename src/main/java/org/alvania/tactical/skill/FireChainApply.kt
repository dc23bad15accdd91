/*
 * Callable run on the chosen tile. It asks the skill for the affected tiles, then staggers an
 * action over them every 150 that applies the skill's tile effect from owner.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.Tile

class FireChainApply(private val fireChain: Skill,
                     private val owner: Entity): (Tile) -> Unit {


    override fun invoke(tile: Tile) {
        val tiles = fireChain.getAffectedTiles(tile)
        val interval = 150
        val action = fun(tile: Tile) {
            // tileEffect must be set before invoke, or the !! throws.
            fireChain.tileEffect!!.apply(owner, tile)
        }
        createFunctions.staggerSkillActionOverTiles(fireChain, interval, tiles, action)
    }

}
