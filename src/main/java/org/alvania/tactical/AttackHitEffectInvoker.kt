/*
 * Callback that applies an on-hit effect to the tile's occupant and the stored entity, labelling
 * the HUD when it triggers.
 */
package org.alvania.tactical

import org.alvania.tactical.effect.OnHitEffect

class AttackHitEffectInvoker(val effect: OnHitEffect, val entity: Entity,
                          val tile: Tile) : () -> Unit {
    override fun invoke() {
        if (tile.entity != null) {
            // The occupant goes first and the stored entity second; an empty tile skips the effect
            // and the label entirely.
            val didTrigger = effect.effect(tile.entity!!, entity)
            if (didTrigger) {
                hud.setActionUsedLabel(effect.name)
            }
        }
    }
}
