package org.alvania.tactical.message

/**
 * Stores a tutorial message for a given turn.
 */
data class TutorialMessage(val turnNum: Int, val msg: String)
