/*
 * Maps a tile to an expiring light made through the imported lights, using only the manager's
 * slash color, at the tile's coordinates.
 */
package org.alvania.tactical.light

import org.alvania.tactical.Tile
import org.alvania.tactical.lights

class WeaponHitFlash(private val manager: LightManager): (Tile) -> LightManager.ExpiringLight {
    override fun invoke(tile: Tile): LightManager.ExpiringLight {
        return lights.createExpiring(150L, manager.slashColor, 3f, tile.xf, tile.yf)
    }
}
