/*
 * Applies an effect from an optional source entity onto a tile. apply stores the source, the
 * tile's entity as target and the tile, then runs the visual, sound and game callbacks in that
 * order, so each callback can read those fields.
 */
package org.alvania.tactical.effect

import org.alvania.tactical.Entity
import org.alvania.tactical.Tile
import org.alvania.tactical.tmp
import org.alvania.tactical.tmp2
import org.alvania.tactical.particles

// TODO give an effect target filter:
// - allTargetsDamage
// - onlyUnitsDamage
// - onlyWorldObjectDamage

interface TileEffect {
    // TODO should be final?
    var source: Entity?
    var target: Entity?
    var tile: Tile
    var visualEffect: () -> Unit
    var soundEffect: () -> Unit
    val damage: DamageFormula

    var gameEffect: () -> Unit

    // calculates angle for rendering particle effects
    val angleToTarget: Float
        get() {
            // With no source, the angle is 0; otherwise it is the direction of the source-to-tile
            // vector, built in the shared scratch values tmp and tmp2.
            if (source == null) return 0f
            tmp.set(source!!.xf, source!!.yf)
            tmp2.set(tile.xf, tile.yf)
            return tmp2.sub(tmp).angle()
        }

    fun bloodSplash(tile: Tile) {
        particles.bloodSplash(angleToTarget, 90f, 20f, tile.xf, tile.yf)
    }

    fun apply(source: Entity?, tile: Tile) {
        this.source = source
        this.target = tile.entity
        this.tile = tile
        visualEffect()
        soundEffect()
        gameEffect()
    }

    companion object {
        private val bareHandAttack = InstantEffect.slash(
                "unarmed",
                StatDamageFormula(1, 2, "str"))
        /**
         * Sets the user entity on the one shared formula and returns that same instance on every
         * call.
         */
        fun bareHandAttackEffect(entity: Entity): InstantEffect {
            val bare = bareHandAttack
            val formula = bare.damage as StatDamageFormula
            formula.userEntity = entity
            return bare
        }
    }

}
