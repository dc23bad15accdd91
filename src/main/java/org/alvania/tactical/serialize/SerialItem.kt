/*
 * Records an item by its data name and equipped flag, and toItem recreates it by that name through
 * ItemCreator.
 */
package org.alvania.tactical.serialize

import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.Item
import org.alvania.tactical.item.ItemCreator

data class SerialItem(
        var name: String = "",
        var isEquipped: Boolean = false) {

    fun toItem() : Item {
        return ItemCreator.createFromName(name)
    }

    companion object {
        fun create(source: Item) : SerialItem {
            val serial = SerialItem()
            serial.name = source.data.name
            // Non-equippable items keep isEquipped false, so toEntity never tries to equip them.
            if (source is EquippableItem) {
                serial.isEquipped = source.isEquipped()
            }
            return serial
        }
    }
}
