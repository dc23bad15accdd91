/*
 * Ends the current unit's turn and empties the HUD's action buttons.
 */
package org.alvania.tactical

class EndButtonAction(val hud: HUD) : () -> Unit {
    override fun invoke() {
        turnManager.unitFinished = true
        hud.buttonsTable.clearChildren()
    }
}
