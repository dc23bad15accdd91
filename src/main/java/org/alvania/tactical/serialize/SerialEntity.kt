/*
 * Converts an Entity to and from a flat, serializable record of faction, template name, name,
 * level, XP, stats and items. create copies a live entity's values, wrapping each stat and
 * inventory item in SerialStat and SerialItem records. toEntity rebuilds from the named template,
 * applies level and XP, replaces the inventory and restores each stat by name.
 */
package org.alvania.tactical.serialize

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.entity.entityTemplates
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.ItemCreationException
import org.alvania.tactical.utils.log

data class SerialEntity(
        var faction: Faction = Faction.Neutral,
        var templateName: String = "",
        var name: String = "",
        var level: Int = -1,
        var currentXP: Int = -1) {

    val stats = Array<SerialStat>()
    val items = Array<SerialItem>()

    fun toEntity() : Entity {
        val template = entityTemplates[templateName]
        val ent = Entity(faction, template, name, false)
        ent.setNewLevel(level)
        ent.xp.currentXP = currentXP
        // The inventory is cleared so the rebuilt entity holds only the saved items.
        ent.inventory.clear()

        // every stat of the entity must have a saved counterpart
        ent.stats.all.forEach { entStat ->
            val stat = stats.first { it.name == entStat.name }
            entStat.setNewValue(stat.value, true)
        }
        for (serialItem in items) {
            try {
                val item = serialItem.toItem()
                ent.inventory.add(item)
                // The item is added to the inventory before it is equipped.
                if (serialItem.isEquipped) {
                    if (item is EquippableItem) {
                        item.equip(ent)
                    } else {
                        // This is not an ItemCreationException, so it escapes the catch below and
                        // aborts toEntity instead of skipping the item.
                        throw GdxRuntimeException("item is set as equipped but is not of type EquippableItem: $item")
                    }
                }
            } catch (e: ItemCreationException) {
                // An ItemCreationException drops only this item; the loop continues and the entity
                // is returned with the rest.
                log(e)
                log("skipping item creation for: $serialItem")
            }
        }
        return ent
    }

    companion object {
        fun create(source: Entity) : SerialEntity{
            val serial = SerialEntity()
            for (stat in source.stats.toList()) {
                serial.stats.add(SerialStat.create(stat))
            }
            for (item in source.inventory) {
                val serialItem = SerialItem.create(item)
                serial.items.add(serialItem)
            }
            serial.currentXP = source.currentXP
            serial.level = source.level
            serial.faction = source.faction
            serial.templateName = source.template.name
            serial.name = source.name
            return serial
        }
    }
}
