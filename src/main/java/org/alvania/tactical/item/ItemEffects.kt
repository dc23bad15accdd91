/*
 * Builds item effects: a chance-based counter attack when hit, fire around an attack target, and
 * healing each turn. Each factory wraps a lambda with a name, a number and a description. The
 * lambdas queue their work on QueuedAction and return true whenever something was queued.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.math.MathUtils
import org.alvania.tactical.Entity
import org.alvania.tactical.QueuedAction
import org.alvania.tactical.Tile
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.OnAttackEffect
import org.alvania.tactical.effect.OnEveryTurnEffect
import org.alvania.tactical.effect.OnHitEffect
import org.alvania.tactical.effect.SimpleDamageFormula
import org.alvania.tactical.randBool
import org.alvania.tactical.toIntPercent
import org.alvania.tactical.utils.combatLog

object ItemEffects {
    fun counterAttack(chance: Float): OnHitEffect {
        return OnHitEffect("counter attack", { self: Entity, attacker: Entity? ->
            val inRange = attacker != null && attacker.distanceTo(self) <= self.attackRange
            if (inRange && randBool(chance)) {
                // The counter is deferred, so the log line and the attack on the attacker's tile
                // run only when the queue runs this action.
                QueuedAction.add {
                    combatLog("$self counter attacks")
                    self.attackEffect.apply(self, attacker!!.tile)
                }
                true
            } else {
                false
            }
        }, 50, "${chance.toIntPercent()}% chance to counter attack when hit")
    }

    fun flameBurst(min: Int, max: Int): OnAttackEffect {
        val damage = SimpleDamageFormula(min, max)
        // This runs once per attack with the attacker and the target tile. It always returns true
        // because the target tile always gets a fire action queued.
        val flames: (Entity, Tile) -> Boolean = { self, tile ->
            val fireEffect = InstantEffect.fire("flame burst", damage)
            val targetFlameTiles = tile.tilesWithinRange(1)
            targetFlameTiles.forEach {
                // tiles holding a friend are spared, the target tile is always hit
                val cond = !(it.entity?.isFriend(self) ?: false) && MathUtils.randomBoolean()
                if (cond || it == tile) {
                    QueuedAction.add { fireEffect.apply(self, it) }
                }
            }
            true
        }
        // The third argument is the average damage times ten, truncated, as for regenHealth.
        return OnAttackEffect("flame burst", flames, (damage.average() * 10).toInt(), "Does ${damage.toStringColorMarkup()} damage to random squares near target")

    }

    fun regenHealth(min: Int, max: Int): OnEveryTurnEffect {
        val damage = SimpleDamageFormula(min, max)
        return OnEveryTurnEffect("regenerate health", { self ->
            val healEffect = InstantEffect.heal("regenerate health", damage)
            // The heal has no source and lands on whatever tile self occupies when the queue runs
            // it.
            QueuedAction.add { healEffect.apply(null, self.tile) }
            true
        }, (damage.average() * 10).toInt(), "Regenerate ${damage.toStringColorMarkup()} health every turn")
    }
}
