/*
 * Models one equipment slot of a fixed type that holds at most one item. canEquip only compares
 * slot types. equip overwrites any held item without returning it, so call unEquip first to keep
 * it.
 */
package org.alvania.tactical.entity

import org.alvania.tactical.item.EquippableItem

class EquipSlot(val slotType: EquipSlotType) {

    var item: EquippableItem? = null
        private set

    val empty: Boolean
        get() = item == null

    fun canEquip(item: EquippableItem): Boolean {
        return item.slotType == slotType
    }

    fun unEquip(): EquippableItem? {
        val unEquipped = item
        item = null
        return unEquipped
    }

    fun equip(newItem: EquippableItem) {
        item = newItem
    }

    override fun toString(): String {
        return slotType.toString()
    }
}
