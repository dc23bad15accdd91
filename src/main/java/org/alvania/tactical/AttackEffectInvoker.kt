/*
 * Callback that runs an on-attack effect on the stored entity and tile, showing its name on the
 * HUD only when it triggers.
 */
package org.alvania.tactical

import org.alvania.tactical.effect.OnAttackEffect

class AttackEffectInvoker(val effect: OnAttackEffect, val entity: Entity,
                          val tile: Tile) : () -> Unit {
    override fun invoke() {
        val didTrigger = effect.effect(entity, tile)
        if (didTrigger) {
            hud.setActionUsedLabel(effect.name)
        }
    }
}
