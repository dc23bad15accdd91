package org.alvania.tactical

/**
 * A shared marker result for an unresolved stage; its text is never meant for the player.
 */
val unresolvedStageOutcome = StageResult(StageOutcome.Unresolved, "You should never see this text!")
