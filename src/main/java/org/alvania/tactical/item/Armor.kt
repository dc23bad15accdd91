/*
 * Armor is an equippable item subclass that forwards its data, name, slot and icon unchanged to
 * EquippableItem.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import org.alvania.tactical.entity.EquipSlotType

open class Armor(data: ArmorData, name: String, slotType: EquipSlotType, icon: Sprite) : EquippableItem(data, name, slotType, icon) {

}
