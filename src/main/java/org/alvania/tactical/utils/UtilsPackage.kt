/*
 * Sends each message to every logger in one of four channel lists; errorLog also sets hasErrors,
 * even when no error logger is registered.
 */
package org.alvania.tactical.utils

import com.badlogic.gdx.utils.Array

val mainLoggers = Array<Logger>()
val aiLoggers = Array<Logger>()
val combatLoggers = Array<Logger>()
val errorLoggers = Array<Logger>()
var hasErrors = false

fun log(obj: Any?) {
  // On a null argument, Kotlin's toString returns "null" rather than throwing.
  val msg = obj.toString()
  mainLoggers.forEach {
    it.log(msg)
  }
}

fun aiLog(msg: String) {
  aiLoggers.forEach {
    it.log(msg)
  }
}

fun combatLog(msg: String) {
  combatLoggers.forEach {
    it.log(msg)
  }
}

fun errorLog(msg: String) {
  hasErrors = true
  errorLoggers.forEach {
    it.log(msg)
  }
}
