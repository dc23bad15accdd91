package org.alvania.tactical

interface StageEndCondition {
    /**
     * Nullable result: null when no result applies, otherwise an outcome with its text.
     */
    fun update(): StageResult?
}
