package org.alvania.tactical

import kotlin.jvm.internal.Ref
import org.alvania.tactical.effect.OnAttackEffect

/**
 * The HUD label changes only when the effect reports that it actually triggered.
 */
class AttackEffectInvoker(val effect: OnAttackEffect, val entity: Entity,
                          val tile: Tile, val effectStartTime: Ref.LongRef, val effectInterval: Int) : () -> Unit {
    override fun invoke() {
        val didTrigger = effect.effect(entity, tile)
        if (didTrigger) {
            hud.setActionUsedLabel(effect.name)
        }
    }
}
