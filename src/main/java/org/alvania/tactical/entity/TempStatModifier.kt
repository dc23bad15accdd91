/*
 * Builds an AppliedEffect that adds a fixed amount to one named stat and takes it back on removal,
 * expiring a set number of turns after creation.
 */
package org.alvania.tactical.entity

import org.alvania.tactical.Entity
import org.alvania.tactical.turnManager

class TempStatModifier(val statName: String, val amt: Int, val sourceDescrip: String, val duration: Int = AppliedEffect.doesNotExpire) {

    fun createAndApply(name: String, entity: Entity, textColor: String? = null): AppliedEffect {
        // Expiry is absolute: duration 3 created on turn 5 expires on turn 8, while the no-expiry
        // sentinel passes through unchanged.
        val expireTurn = if (duration == AppliedEffect.doesNotExpire) AppliedEffect.doesNotExpire else turnManager.turnNum + duration
        // The stat is looked up on the lambda's argument, but the bonus is registered with the
        // creating entity and this modifier, which removal must repeat.
        val applyFunc: (Entity) -> Unit = { e: Entity ->
            val stat = e.stats.getStatByName(statName)
            stat.applyTemporaryBonus(entity, this)
        }

        val removeFunc: (Entity) -> Unit = {e: Entity ->
            val stat = e.stats.getStatByName(statName)
            stat.removeTemporaryBonus(entity, this)
        }
        val applied = AppliedEffect(name, entity, expireTurn, applyFunc, removeFunc)
        // A null color leaves AppliedEffect's own default untouched.
        textColor?.let { applied.textColor = textColor }
        return applied
    }
}
