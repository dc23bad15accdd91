/*
 * Declares the single log method, and its init registers file and console loggers for the main,
 * AI, combat and error channels.
 */
package org.alvania.tactical.utils

public interface Logger {
    fun log(msg: String)
    companion object {
        public fun init() {
            mainLoggers.add(FileLogger("log.txt"))
            mainLoggers.add(PrintLogger("MAIN"))
            aiLoggers.add(FileLogger("ai-log.txt"))
            combatLoggers.add(FileLogger("combat-log.txt"))
            combatLoggers.add(CombatLogger())
            errorLoggers.add(FileLogger("error-log.txt"))
            errorLoggers.add(PrintLogger("ERROR"))
        }
    }
}
