/*
 * Formats a version as "major.minor" and appends the suffix after a space only when it is
 * non-empty, so "0", "01" gives "0.01".
 */
package org.alvania.tactical.gameinfo

class VersionData(val major: String, val minor: String, val suffix: String = "") {
  override fun toString(): String {
    var text = String.format("%s.%s", major, minor)
    if (suffix.length > 0) {
      text += " $suffix"
    }
    return text
  }
}
