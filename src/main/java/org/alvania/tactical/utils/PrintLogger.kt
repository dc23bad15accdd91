/*
 * Prints messages to standard output under an uppercased tag, for example MAIN: msg.
 */
package org.alvania.tactical.utils

public class PrintLogger(prefix: String) : Logger {
    val prefix = prefix.uppercase()
    override fun log(msg: String) {
        println(prefix + ": " + msg)
    }
}
