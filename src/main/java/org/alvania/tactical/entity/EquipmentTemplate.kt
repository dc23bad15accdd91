package org.alvania.tactical.entity

/**
 * The slots a unit has, in order. One Hand slot, so a humanoid carries one weapon at a time.
 */
enum class EquipmentTemplate(vararg val slots: EquipSlotType) {
    Humanoid(EquipSlotType.Hand, EquipSlotType.Body),
    Beast(EquipSlotType.NaturalAttack, EquipSlotType.NaturalDefense)
}
