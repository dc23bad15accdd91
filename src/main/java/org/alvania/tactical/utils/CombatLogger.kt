/*
 * Logger that passes each message unchanged to combatLogEntry for the combat log.
 */
package org.alvania.tactical.utils

import org.alvania.tactical.combatLogEntry

class CombatLogger : Logger {
    override fun log(msg: String) {
        combatLogEntry(msg)
    }
}
