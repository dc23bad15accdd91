/*
 * Fires a projectile sprite from the source entity's tile to this effect's tile, and on arrival
 * deals damage, splashes blood and flashes a light, while the sound plays an arrow clip and the
 * game effect does nothing. Both tile and source must be set before visualEffect runs.
 */
package org.alvania.tactical.effect

import com.badlogic.gdx.graphics.g2d.Sprite
import kotlin.properties.Delegates
import org.alvania.tactical.Entity
import org.alvania.tactical.Projectile
import org.alvania.tactical.Tile
import org.alvania.tactical.audioManager
import org.alvania.tactical.lights
import org.alvania.tactical.sound.playSound

class ProjectileEffect(val name: String, val sprite: Sprite, dmg: DamageFormula) : TileEffect {
    override var source: Entity? = null
    override var target: Entity? = null
    /**
     * Reading tile before it is assigned throws IllegalStateException.
     */
    override var tile by Delegates.notNull<Tile>()
    override var damage: DamageFormula = dmg

    override var gameEffect: () -> Unit = {}

    /**
     * Damage is calculated and applied only when the projectile lands, to whichever entity
     * occupies the tile then.
     */
    override var visualEffect: () -> Unit = {
        val speed = 0.2f
        val hitTile = tile
        val hasEntity = tile.entity != null
        val onHit = {
            hitTile.entity?.applyDamage(damage.calculate(), name)
            if (hasEntity) {
                // Whether to splash was decided at launch, so blood still appears if the entity
                // has left the tile before impact.
                bloodSplash(hitTile)
            }
            lights.weaponHitFlash(hitTile)
        }
        Projectile(source!!.tile, hitTile, speed, sprite, onHit)
    }

    override var soundEffect: () -> Unit = {
        playSound(audioManager.arrow1)
    }

    override fun toString(): String {
        return "$name $damage"
    }

}
