/*
 * Wraps one EquipSlot per template slot, in template order, and answers which items the entity can
 * hold. equip fills the first empty slot of the item's slot type, or logs when none is free.
 */
package org.alvania.tactical.entity

import org.alvania.tactical.Entity
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.Weapon
import org.alvania.tactical.utils.combatLog

class Equipment(val entity: Entity, equipTemplate: EquipmentTemplate) {

    val slots: Array<EquipSlot>

    init {
       slots = Array(equipTemplate.slots.size, { EquipSlot(equipTemplate.slots[it]) })
    }

    fun hasWeaponEquipped(): Boolean {
        return getEquippedWeapon() != null
    }

    fun getEquippedWeapon(): Weapon? {
        for (slot in slots) {
            // Returns the first weapon in slot order, so an earlier slot wins when several hold
            // weapons.
            if (slot.item is Weapon) return slot.item as Weapon
        }
        return null
    }

    fun canEquip(item: EquippableItem): Boolean {
        for (slot in slots) {
            if (slot.canEquip(item)) return true
        }
        return false
    }

    fun hasEmptySlotForItem(item: EquippableItem): Boolean {
        // Unlike canEquip, this also requires the accepting slot to be empty.
        return slots.filter { it.canEquip(item) }.filter { it.empty }.size > 0
    }

    fun equip(item: EquippableItem) {
        // Slot choice compares slotType directly rather than calling the slot's canEquip.
        val slot = getEquippableSlot(item.slotType)
        if (slot == null) {
            combatLog(entity.toString() + " (Equipment) cannot equip item: $item, equippable slot was null")
            return
        }
        slot.equip(item)
    }

    fun unEquip(item: EquippableItem) {
        for (slot in slots) {
            // Matching uses equals and the loop never stops early, so every slot holding an equal
            // item is cleared.
            if (slot.item == item) {
                slot.unEquip()
            }
        }
    }

    fun getEquippableSlot(slotType: EquipSlotType): EquipSlot? {
        for (slot in slots) {
            if (slot.slotType == slotType && slot.empty) {
                return slot
            }
        }
        return null
    }
}
