/*
 * Holds one entity's items up to a cap shared by every inventory, and iterates over them directly.
 * Adding past the cap logs an error and drops the item. Removing an item first clears the
 * inventory menu's selection and unequips it, and clearing unequips every equippable item before
 * emptying.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.Array
import org.alvania.tactical.Entity
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.Item
import org.alvania.tactical.ui.menu.inventoryMenu
import org.alvania.tactical.utils.errorLog

public class Inventory(public val entity: Entity) : Iterable<Item> {
    private val items = Array<Item>()

    override fun iterator() : Iterator<Item> {
        return items.iterator()
    }

    companion object {
        /**
         * Shared by all inventories, so changing it moves the limit for add and isFull everywhere
         * at once.
         */
        public var maxItems : Int = 10

    }

    fun clear() {
        for (item in items) {
            if (item is EquippableItem) {
                item.unEquip()
            }
        }
        items.clear()
    }

    val equippableItems : List<EquippableItem>
        get() = items.filterIsInstance<EquippableItem>()

    val nonEquippableItems : List<Item>
        get() = items.filter { !(it is EquippableItem) }

    val size: Int
        get() = items.size

    val isFull: Boolean
        get() = items.size >= maxItems

    public fun add(item: Item) {
        // With maxItems 10 and 10 items held, 11 > 10, so the item is logged and not stored.
        if ((size + 1) > maxItems) {
            errorLog("cannot add item, inventory already contains maxed items, entity: $entity, item: $item")
        } else {
            items.add(item)
        }
    }

    public fun remove(item: Item) {
        if (inventoryMenu.currentItem == item) {
            inventoryMenu.currentItem = null
        }
        if (item is EquippableItem && item.isEquipped()) {
            item.unEquip()
        }
        // The true flag matches by identity, so only this exact instance is removed.
        val removed = items.removeValue(item, true)
        if (!removed) {
            errorLog("tried to remove $item from $entity's inventory, but failed")

        }
    }


}
