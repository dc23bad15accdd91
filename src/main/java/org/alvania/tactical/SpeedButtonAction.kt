/*
 * Toggles the fast animations setting on each press.
 */
package org.alvania.tactical

object SpeedButtonAction : () -> Unit {
    override fun invoke() {
        settings.fastAnimations.toggle()
    }
}
