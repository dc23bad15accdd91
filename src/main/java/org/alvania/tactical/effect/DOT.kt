/*
 * Builds poison effects: an applied effect tagged as poison whose per-turn hook queues the given
 * instant effect on the affected entity's current tile.
 */
package org.alvania.tactical.effect

import org.alvania.tactical.Entity
import org.alvania.tactical.QueuedAction
import org.alvania.tactical.turnManager
import org.alvania.tactical.entity.AppliedEffect

class DOT {

    fun poison(name: String, target: Entity, duration: Int, instant: InstantEffect): AppliedEffect {
        // Expiry is an absolute turn number, so on turn 5 with duration 3 the effect ends at turn
        // 8.
        val applied = AppliedEffect(name, target, turnManager.turnNum + duration,
                uniqueEffectType = UniqueEffectType.Poison)
        applied.textColor = "[GREEN]"
        applied.onEveryTurn = { t: Entity ->
            QueuedAction.add {
                instant.apply(null, t.tile)
            }
        }
        return applied
    }
}
