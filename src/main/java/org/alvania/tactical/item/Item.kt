/*
 * Pairs item data with a name and icon, adds each new instance to Lists.items, and labels its kind
 * by runtime class.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import org.alvania.tactical.Lists
import org.alvania.tactical.utils.errorLog

open class Item(val data: ItemData, val name: String, val icon: Sprite) {
    var gold: Int

    init {
        Lists.items.add(this)
        // Gold starts from the data's value but stays mutable per instance.
        gold = data.getValue()
    }

    fun isNatural() = data.isNatural()
    fun isBuyable() = data.isBuyable()


    val itemType: String
        get() {
            // The first matching check wins, so this order decides the label when an object fits
            // several types.
            return if (this is NaturalWeapon) {
                "Natural Weapon"
            } else if (this is Weapon) {
                "Weapon"
            } else if (this is NaturalArmor) {
                "Natural Armor"
            } else if (this is Armor) {
                "Armor"
            } else {
                errorLog("Unhandled case in item.getItemType(): ${this.javaClass}")
                "Unknown"
            }
        }
}
