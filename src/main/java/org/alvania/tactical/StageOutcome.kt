/*
 * How a stage ended; Play.leave ends an open battle as a Draw.
 */
package org.alvania.tactical

enum class StageOutcome {
    Unresolved,
    Win,
    Loss,
    Draw
}
