/*
 * Button callback that opens the debug menu.
 */
package org.alvania.tactical

object DebugButtonAction : () -> Unit {
    override fun invoke() {
        openDebugMenu()
    }
}
