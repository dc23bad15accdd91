package org.alvania.tactical

class UpdateStatsTexts(val label: UpdateStatsLabel) {
    /**
     * With no texts, nothing is added and no row is ended.
     */
    fun invoke(vararg texts: String) {
        // only the last text ends the table row
        for ((i, text) in texts.withIndex()) {
            label.invoke(text, i == texts.lastIndex)
        }
    }
}
