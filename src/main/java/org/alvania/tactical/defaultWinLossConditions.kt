/*
 * Decides the stage outcome on each update from the entity lists: a win when no evil entities
 * remain, a loss when no good ones remain.
 */
package org.alvania.tactical

object defaultWinLossConditions : StageEndCondition {
    /**
     * If both lists are empty, the evil check runs first, so the result is a win.
     */
    override fun update(): StageResult {
        // handle all entities destroyed, game is won/lost
        if (Lists.evilEntities.isEmpty()) {
            // game won
            return StageResult(StageOutcome.Win, "All evil entities destroyed!")
        } else if (Lists.goodEntities.isEmpty()) {
            return StageResult(StageOutcome.Loss, "All good entities destroyed!")
        }
        return unresolvedStageResult
    }
}
