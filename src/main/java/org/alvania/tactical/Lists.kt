/*
 * Holds a battle's shared collections as global state. The setters are private, so other code
 * changes the arrays' contents but cannot replace them. The faction and player views filter
 * `entities` on every access and return new lists, which do not follow later changes.
 */
package org.alvania.tactical

import com.badlogic.gdx.utils.Array
import org.alvania.tactical.entity.AppliedEffect
import org.alvania.tactical.item.Item
import org.alvania.tactical.item.ItemData

object Lists {
    var entities = UpdatableArray<Entity>()
        private set
    var deadEntities = Array<Entity>()
        private set
    var itemData = Array<ItemData>()
        private set
    var statusEffects = Array<AppliedEffect>()
        private set
    var items = Array<Item>()
        private set
    var projectiles = Array<Projectile>()
        private set
    
    /**
     * `itemData` is left untouched, so it persists across battles.
     */
    fun clearBattleLists() {
        entities.clear()
        deadEntities.clear()
        statusEffects.clear()
        items.clear()
        projectiles.clear()
    }
    
    val evilEntities: List<Entity> get() {
        return Lists.entities.filter { it.faction == Faction.Evil }
    }

    val goodEntities: List<Entity> get() {
        return Lists.entities.filter { it.faction == Faction.Good }
    }

    val neutralEntites: List<Entity> get() {
        return Lists.entities.filter { it.faction == Faction.Neutral }
    }

    /**
     * Selection depends on `isPlayerUnit`, not on faction.
     */
    val playerEntities: List<Entity> get() {
        return Lists.entities.filter { it.isPlayerUnit() }
    }

    /**
     * Which factions count as opponents is decided by `Faction.isOpponent`, called on each
     * entity's faction with `selfFaction` as the argument.
     */
    fun allOpponentEntities(selfFaction: Faction) : List<Entity> {
        return Lists.entities.filter { it.faction.isOpponent(selfFaction) }
    }
    
}
