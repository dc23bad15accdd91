package org.alvania.tactical

// Orders entities by their distance to the given entity, nearest first
class NearComparator(val entity: Entity) : (Entity?, Entity?) -> Int {
    override fun invoke(e1: Entity?, e2: Entity?): Int {
        // Both arguments must be non-null; a null entity throws instead of being sorted.
        val dist1 = e1!!.distanceTo(entity)
        val dist2 = e2!!.distanceTo(entity)
        val diff = dist1 - dist2
        return when {
            diff < 0 -> -1
            diff == 0 -> 0
            else -> 1
        }
    }
}
