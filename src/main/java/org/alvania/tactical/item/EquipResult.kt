/*
 * The results EquippableItem.equip can give; failure is true for every value but Success, and msg
 * is the text for that result, empty on Success.
 */
package org.alvania.tactical.item

enum class EquipResult(val failure: Boolean, val msg: String) {
    Success(false, ""),
    NoSlotForType(true, "This unit has no slot for this kind of item"),
    NoFreeSlot(true, "Every slot for this kind of item is in use, unequip one first"),
    Unremovable(true, "This item can never be moved or removed")
}
