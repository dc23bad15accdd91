/*
 * Pairs a stage outcome with its text.
 */
package org.alvania.tactical

class StageResult(val outcome: StageOutcome, val text: String)
