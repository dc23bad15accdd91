/*
 * Declares a stage end check whose update returns a result or null, plus a shared unresolved
 * placeholder result.
 */
package org.alvania.tactical


interface StageEndCondition {
    fun update(): StageResult?
}

val unresolvedStageResult = StageResult(StageOutcome.Unresolved, "You should never see this text!")
