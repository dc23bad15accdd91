/*
 * Holds the five stats of one entity, links every stat to its owner, copies the stats for a new
 * entity, and adds or removes per-level bonuses for every stat except spd.
 */
package org.alvania.tactical.entity

import org.alvania.tactical.Entity

class EntityStats(str: Int, agi: Int, end: Int, int: Int, spd: Int) : AbstractStats(str, agi, end, int, spd) {
    // make sure each stat is linked with the entity that uses it
    public var entity: Entity? = null
        set(ent) {
            // Also pushes the entity into every stat in all, so that later bonuses act on the
            // right owner.
            field = ent
            for (stat in all) {
                stat.entity = ent
            }
        }

    public fun createCopyForEntity(entity: Entity): EntityStats {
        // The copy carries only current values and has no entity until one is set.
        var es = copy()
        es.entity = entity
        return es
    }

    public fun copy(): EntityStats {
        return EntityStats(str.value, agi.value, end.value,
                           int.value, spd.value)
    }

    public fun applyLevelUpBonuses(entity: Entity, quiet: Boolean = false) {
        for (lvlUpBonus in entity.levelUpStats.all) {
            val stat = getStatByName(lvlUpBonus.name)
            if (stat.name != "spd") {     // spd stat does not scale with level
                stat.applyPermanentBonus(entity, lvlUpBonus.value, quiet)
            }
        }
    }

    public fun applyLevelDownPenalties(entity: Entity, quiet: Boolean = false) {
        for (lvlUpBonus in entity.levelUpStats.all) {
            val stat = getStatByName(lvlUpBonus.name)
            if (stat.name != "spd") {   // spd stat does not scale with level
                // Reverses a level-up by applying the same bonus negated; for example, +2 str per
                // level becomes -2.
                stat.applyPermanentBonus(entity, -1 * lvlUpBonus.value, quiet)
            }
        }
    }

    public fun toList(): MutableList<Stat> {
        return arrayListOf(str, agi, end, int, spd)
    }
}
