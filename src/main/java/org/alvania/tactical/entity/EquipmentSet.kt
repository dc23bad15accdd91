/*
 * Holds, for each equipment slot, a list of item names to choose from, and turns it into a
 * concrete set of equippable items. A nested builder fills the choices, and the companion object
 * keeps ready-made sets for several creature kinds. Each call to generate picks names afresh, so
 * two calls can yield different items.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.Array as DynArray
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.ObjectMap
import org.alvania.tactical.entity.EquipSlotType.*
import org.alvania.tactical.random
import org.alvania.tactical.set
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.ItemCreationException
import org.alvania.tactical.item.ItemCreator
import org.alvania.tactical.utils.log

class EquipmentSet {

    constructor() {}

    /**
     * Keyed by slot; each value is the list of item names that generate picks one from for that
     * slot.
     */
    private val itemChoices: ObjectMap<EquipSlotType, Array<String>> = ObjectMap()

    // Creates one randomly chosen item for every slot that has choices
    fun generate(): DynArray<EquippableItem> {
        val arr = DynArray<EquippableItem>()

        for (slotType in itemChoices.keys()) {

            val choices: Array<String> = itemChoices.get(slotType)!!
            val itemName = choices.random()
            try {
                val item = ItemCreator.createFromName(itemName)
                // A slot mismatch throws an exception that the catch below does not handle, so it
                // leaves generate.
                if (item is EquippableItem && item.slotType != slotType) {
                    throw GdxRuntimeException("slotType for item does not match assigned slot: $slotType" +
                            ", item slot: ${item.slotType}")
                }
                // Only reached when the item is not an EquippableItem or its slot matches; here
                // the first case throws.
                if (item is EquippableItem == false) {
                    throw GdxRuntimeException("item: $item is not an equippable item")
                }
                arr.add(item as EquippableItem)
            } catch (e: ItemCreationException) {
                log(e)
            }

        }

        return arr
    }

    class EquipmentSetBuilder {
        val equipmentSet: EquipmentSet = EquipmentSet()

        fun set(slot: EquipSlotType, vararg itemNames: String): EquipmentSetBuilder {
            // Copies the vararg names into a new array stored for the slot.
            val finalArray: Array<String> = Array(itemNames.size) { itemNames[it] }
            equipmentSet.itemChoices.set(slot, finalArray)
            return this
        }

        fun build(): EquipmentSet {
            // Returns the builder's own instance, so later set calls on this builder still change
            // the built set.
            return equipmentSet
        }
    }

    companion object {
        private fun start(): EquipmentSetBuilder {
            return EquipmentSetBuilder()
        }

        /**
         * Has no slots, so generate returns an empty array.
         */
        val none = start().build()
        val human = start().set(EquipSlotType.Hand, "spear").build()
        val goblin = start().set(Hand, "dagger", "short sword", "mace").build()
        val elf = start().set(Hand, "short bow").build()
        val dwarf = start()
                .set(Hand, "mace", "hand axe")
                .set(Body, "plate mail").build()
        val lesserImp =  start()
                .set(NaturalAttack, "lesser imp claws")
                .set(NaturalDefense, "lesser imp skin").build()
        val wizard = start().set(Hand, "dagger").build()

    }
}
