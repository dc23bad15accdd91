/*
 * Sorts tiles nearest-first relative to a fixed reference tile; null tiles throw.
 */
package org.alvania.tactical.skill

import java.util.Comparator
import org.alvania.tactical.Tile

class TileDistanceComparator(val relativeTo: Tile) : Comparator<Tile> {
    override fun compare(p0: Tile?, p1: Tile?): Int {
        return compareValues(p0!!.distanceTo(relativeTo), p1!!.distanceTo(relativeTo))
    }
}
