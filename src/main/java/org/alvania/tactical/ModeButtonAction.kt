/*
 * Switches the global mode and marks the HUD dirty.
 */
package org.alvania.tactical

class ModeButtonAction(val mode: Mode) : () -> Unit {
    override fun invoke() {
        currentMode = mode
        hud.dirty = true
    }
}
