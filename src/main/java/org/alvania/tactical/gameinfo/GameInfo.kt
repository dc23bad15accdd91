/*
 * Holds the game's name and version; toString joins them as "Tile Tactics RPG 0.01 FREE EARLY
 * ACCESS".
 */
package org.alvania.tactical.gameinfo

object GameInfo {
  val gameName = "Tile Tactics RPG"
  val gameVersion = VersionData("0", "01", "FREE EARLY ACCESS")
  override fun toString(): String {
    return "$gameName $gameVersion"
  }
}
