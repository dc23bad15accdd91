/*
 * Toggles the unit menu when the selected tile holds an entity; otherwise it logs a hint.
 */
package org.alvania.tactical

import org.alvania.tactical.ui.menu.unitMenu
import org.alvania.tactical.utils.combatLog

object StatsButtonAction : () -> Unit {
    override fun invoke() {
        val selectedTile = turnManager.selectedTile
        // A null selected tile also counts as no unit.
        if (selectedTile?.entity != null) {
            unitMenu.toggle()
        } else {
            combatLog("No unit selected, use the '?' button to select a unit")
        }
    }
}
