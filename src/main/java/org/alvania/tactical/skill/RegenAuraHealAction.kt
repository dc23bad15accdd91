/*
 * Applies the aura's tileEffect to one tile; tileEffect must be non-null when the queued actions
 * run.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Tile

class RegenAuraHealAction(val friendlyTile: Tile, val parent: RegenAuraApply) : () -> Unit {
    override fun invoke() {
        parent.regenAura.tileEffect!!.apply(parent.owner, friendlyTile)
    }
}
