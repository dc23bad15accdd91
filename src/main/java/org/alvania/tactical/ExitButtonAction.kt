/*
 * Ends the battle and passes on the turn manager's current stage result.
 */
package org.alvania.tactical

object ExitButtonAction : () -> Unit {
    override fun invoke() {
        main.endBattle(turnManager.currentStageResult)
    }
}
