/*
 * Plays particle effects on the map by copying a fixed set of template effects, loaded once when
 * the object is built. Each play call copies a template, may override its emitters' angle or
 * rotation, places it at a tile or point, starts it and adds it to the shared running list. Each
 * frame, drawAndUpdate draws and advances every running effect and drops finished ones, and
 * isPlaying reports whether any remain.
 */
package org.alvania.tactical.particle

import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.atlas
import org.alvania.tactical.files
import org.alvania.tactical.particles
import org.alvania.tactical.view
import org.alvania.tactical.Tile

class Particles {
    val fire = createPFX("fire")
    val blood = createPFX("blood")
    val heal = createPFX("heal")
    val poison = createPFX("poison")
    /**
     * Lightning takes its images from particle/lightning/ in the atlas, while the others use
     * particle/default/.
     */
    val lightning = createPFX("lightning", "lightning/")
    val debuff = createPFX("debuff")
    val levelUp = createPFX("level-up")
    val running = Array<ParticleEffect>()

    /**
     * Runs during construction, so files and atlas must already be ready when Particles is
     * created.
     */
    private fun createPFX(name: String, atlasPrefix: String = "default/"): ParticleEffect {
        val pfx = ParticleEffect()
        pfx.load(files.internal("particle/$name.p"), atlas, "particle/$atlasPrefix")
        return pfx
    }

    val isPlaying: Boolean
        get() = running.size > 0

    fun play(original: ParticleEffect, tile: Tile) {
        // Copying keeps the stored templates unstarted and gives each play its own state.
        val pfx = ParticleEffect(original)
        playPFX(pfx, tile.xf, tile.yf)
    }

    fun playAngled(original: ParticleEffect, x: Float, y: Float,
                   hiMin: Float, hiMax: Float,
                   loMin: Float, loMax: Float) {
        val pfx = ParticleEffect(original)
        for (emitter in pfx.emitters) {
            // The !! throws if an emitter has no angle value.
            val pfxAngle = emitter.angle!!
            pfxAngle.setHigh(hiMin, hiMax)
            pfxAngle.setLow(loMin, loMax)
        }
        playPFX(pfx, x, y)
    }

    fun playRotated(original: ParticleEffect, tile: Tile, angle: Float) {
        val pfx = ParticleEffect(original)
        for (emitter in pfx.emitters) {
            val pfxRot = emitter.rotation
            // Giving high and low the same value fixes every particle's rotation at angle.
            pfxRot.setHigh(angle)
            pfxRot.setLow(angle)
        }
        playPFX(pfx, tile.xf, tile.yf)
    }

    fun bloodSplash(angle: Float, hiSpread: Float, loSpread: Float, x: Float, y: Float) {
        // For example, angle 90, hiSpread 20 and loSpread 5 give a high range of 70 to 110 and a
        // low range of 85 to 95.
        val hiMin = angle - hiSpread
        val hiMax = angle + hiSpread
        val loMin = angle - loSpread
        val loMax = angle + loSpread
        particles.playAngled(particles.blood, x, y, hiMin, hiMax, loMin, loMax)
    }

    private fun playPFX(pfx: ParticleEffect, x: Float, y: Float) {
        pfx.setPosition(x, y)
        pfx.start()
        // The effect stays here, keeping isPlaying true, until drawAndUpdate finds it complete.
        running.add(pfx)
    }

    fun drawAndUpdate(dt: Float) {
        // Iterating a snapshot lets removeValue run inside the loop, and passing true matches by
        // identity, so only this copy is removed.
        for (pfx in running.toList()) {
            pfx.draw(view.batch, dt)
            // finished effects are dropped from the running list
            if (pfx.isComplete) {
                running.removeValue(pfx, true)
            }
        }
    }
}
