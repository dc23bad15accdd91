/*
 * Stat gains for a level-up, with zero for the fifth stat value.
 */
package org.alvania.tactical.entity

class LevelUpStats(str: Int, agi: Int, end: Int, int: Int) : AbstractStats(str, agi, end, int, 0) {

}
