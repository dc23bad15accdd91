/*
 * Builds one-shot effects that act on a single tile. Each effect holds three lambdas that can be
 * swapped out: a game effect that changes the target, a visual effect and a sound effect. The
 * constructor's default game effect deals formula damage to the target. Each companion factory
 * creates an instance and replaces its lambdas with closures that read that instance's tile and
 * target when they run, not when they are built. So the caller must assign the tile before the
 * visual effect runs. Chain lightning also reads one tile held at companion level and shared by
 * all its instances.
 */
package org.alvania.tactical.effect

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.GdxRuntimeException
import kotlin.properties.Delegates
import org.alvania.tactical.Entity
import org.alvania.tactical.Tile
import org.alvania.tactical.audioManager
import org.alvania.tactical.dots
import org.alvania.tactical.lights
import org.alvania.tactical.particles
import org.alvania.tactical.view
import org.alvania.tactical.entity.TempStatModifier
import org.alvania.tactical.sound.playSound
import org.alvania.tactical.utils.errorLog

class InstantEffect(val name: String, override val damage: DamageFormula) : TileEffect {

    override var source: Entity? = null
    override var target: Entity? = null
    /**
     * A notNull delegate throws IllegalStateException if read before assignment, and every
     * factory's visual lambda reads it.
     */
    override var tile by Delegates.notNull<Tile>()
    /**
     * The formula is evaluated each time this runs, not at construction, and nothing happens while
     * the target is null.
     */
    override var gameEffect: () -> Unit = { target?.applyDamage(damage.calculate(), name) }
    /**
     * Until a factory replaces them, these two lambdas only log an error that includes toString,
     * for example "Bolt <damage>".
     */
    override var visualEffect: () -> Unit = { errorLog("Empty method for $this - visualEffect") }
    override var soundEffect: () -> Unit = { errorLog("Empty method for $this - soundEffect") }

    override fun toString(): String {
        return "$name $damage"
    }

    companion object {

        /**
         * Keeps the default damage game effect and adds the blood splash only when an entity
         * stands on the tile.
         */
        fun slash(name: String, dmg: DamageFormula): InstantEffect {
            val slash = InstantEffect(name, dmg)
            slash.visualEffect = {
                view.spineView.playSlash(slash.tile.xf, slash.tile.yf)
                if (slash.tile.hasEntity) {
                    slash.bloodSplash(slash.tile)
                }
                lights.weaponHitFlash(slash.tile)
            }
            slash.soundEffect = { playSound(audioManager.slash1) }
            return slash
        }

        /**
         * Parsed from a hex string, which gives full alpha.
         */
        val fireColor = Color.valueOf("FF2800")
        fun fire(name: String, dmg: DamageFormula): InstantEffect {
            val fire = InstantEffect(name, dmg)
            fire.visualEffect = {
                particles.play(particles.fire, fire.tile)
                lights.createExpiring(1000, fireColor, 5f, fire.tile.xf, fire.tile.yf)
            }
            fire.soundEffect = { playSound(audioManager.fireWoosh) }
            return fire
        }
        val lightningColor = Color(0f, 0f, 1f, 1f)

        fun lightning(name: String, dmg: DamageFormula): InstantEffect {
            val lit = InstantEffect(name, dmg)
            lit.visualEffect = { particles.play(particles.lightning, lit.tile) }
            lit.soundEffect = { playSound(audioManager.electricZap) }
            return lit
        }

        fun poison(name: String, dmg: DamageFormula): InstantEffect {
            val poison = InstantEffect(name, dmg)
            poison.visualEffect = { particles.play(particles.poison, poison.tile) }
            poison.soundEffect = { playSound(audioManager.cough) }
            return poison
        }

        fun applyPoison(name: String, effect: InstantEffect, duration: Int): InstantEffect {
            // The zero formula is never calculated here: the game effect applies a poison over
            // time to the target instead, built from the given effect and duration.
            val dot = InstantEffect(name, SimpleDamageFormula(0, 0))
            dot.gameEffect = {
                if (dot.target != null) {
                    // The cough plays when the poison is applied, separately from the gas hiss
                    // that soundEffect plays.
                    dots.poison(name, dot.target!!, duration, effect).apply()
                    playSound(audioManager.cough)
                }
            }
            dot.visualEffect = {
                particles.play(particles.poison, dot.tile)
            }
            dot.soundEffect = { playSound(audioManager.gasHiss) }
            return dot
        }

        fun statDebuff(name: String, stat: String, dmg: DamageFormula, duration: Int): InstantEffect {
            val statDebuff = InstantEffect(name, dmg)
            statDebuff.gameEffect = {
                if (statDebuff.target != null) {
                    // The formula gives the size of the reduction, which is then negated: a result
                    // of 3 becomes a -3 modifier on the stat.
                    val statReduction = dmg.calculate()
                    val appliedEffect = TempStatModifier(stat, -statReduction, "enfeeble", duration)
                            .createAndApply("enfeeble", statDebuff.target!!, "[MAGENTA]")
                    // Only the five stat keys are mapped. Any other key throws GdxRuntimeException
                    // when the game effect runs, not when the factory is called.
                    appliedEffect.uniqueEffectType = when (stat) {
                        "str" -> UniqueEffectType.StrengthDebuff
                        "end" -> UniqueEffectType.EnduranceDebuff
                        "spd" -> UniqueEffectType.SpeedDebuff
                        "agi" -> UniqueEffectType.AgilityDebuff
                        "int" -> UniqueEffectType.IntellectDebuff
                        else -> throw GdxRuntimeException("unhandled")
                    }
                    appliedEffect.apply()
                }
            }
            statDebuff.visualEffect = {
                particles.play(particles.debuff, statDebuff.tile)
            }
            statDebuff.soundEffect = { audioManager.debuff.play() }
            return statDebuff
        }
        /**
         * Shared by all chain lightning effects and read as the start point of the bolt. When it
         * is null, only the particles and light at the target tile play.
         */
        var lastChainLightningTile: Tile? = null

        fun chainLightning(name: String, dmg: DamageFormula): InstantEffect {
            val chain = InstantEffect(name, dmg)
            chain.visualEffect = {
                val start = lastChainLightningTile
                if (start != null) {
                    view.spineView.playLightning(start.xf, start.yf, chain.tile.xf, chain.tile.yf)
                }
                particles.play(particles.lightning, chain.tile)
                lights.createExpiring(700, lightningColor, 5f, chain.tile.xf, chain.tile.yf)
            }
            chain.soundEffect = { playSound(audioManager.randomElectricBurst) }
            return chain
        }

        val healColor = Color(0f, 0.8f, 0f, 0.8f)

        fun heal(name: String, dmg: DamageFormula): InstantEffect {
            val heal = InstantEffect(name, dmg)
            // Uses the same formula as healing instead of damage, and skips the target when it is
            // null.
            heal.gameEffect = {
                if (heal.target != null) heal.target!!.applyHeal(heal.damage.calculate(), name)
            }
            heal.visualEffect = {
                particles.play(particles.heal, heal.tile)
                lights.createExpiring(2000, Color.GREEN, 5f, heal.tile.xf, heal.tile.yf)
            }
            heal.soundEffect = { playSound(audioManager.heal1) }
            return heal
        }
    }
}
