/*
 * Finds, for the AI, the tile within the skill's maxRange of the owner (checking requireLOS if
 * set) that scores highest under calculateWeightScoreForTile. It returns null when no tile is in
 * range.
 */
package org.alvania.tactical.skill

import com.badlogic.gdx.utils.ObjectMap
import org.alvania.tactical.Tile
import org.alvania.tactical.keyArray
import org.alvania.tactical.set

class AreaOfEffectBestTile(val skill: Skill, val requireLOS: Boolean, val damageValue: Float,
                                   val aoeRange: Int) : () -> Tile? {
    override fun invoke(): Tile? {
        val tileScoreMap = ObjectMap<Tile, Float>()
        val tilesInRange = skill.owner.tile.tilesWithinRange(skill.maxRange, requireLOS, true)
        for (tile in tilesInRange) {
            val score = createFunctions.calculateWeightScoreForTile(skill, damageValue,
                    tile, aoeRange)
            tileScoreMap[tile] = score
        }

        // When scores tie, maxByOrNull keeps the first maximum in the map's key order.
        return tileScoreMap.keyArray().maxByOrNull { tileScoreMap[it] }
    }
}
