/*
 * Item definitions register themselves in Lists.itemData on construction, and loadData loads each
 * item kind while a temporary name set exists.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.ObjectSet
import kotlin.properties.Delegates
import org.alvania.tactical.Lists

open class ItemData(val name: String, val icon: Sprite) {

    init {
        // Runs for every construction, so each copy() result is registered too.
        Lists.itemData.add(this)
    }

    /**
     * Reading getValue before it is assigned throws IllegalStateException.
     */
    var getValue : () -> Int by Delegates.notNull()
    var getDescription: () -> String = {""}

    open fun copy(): ItemData {
        return ItemData(name, icon)
    }

    fun isNatural(): Boolean = this is NaturalWeaponData || this is NaturalArmorData
    fun isBuyable(): Boolean = !isNatural()

    companion object {
        // only set while the item data is being loaded
        var usedNames: ObjectSet<String>? = null
        fun loadData() {
            usedNames = ObjectSet()
            WeaponData.loadData()
            NaturalWeaponData.loadData()
            ArmorData.loadData()
            NaturalArmorData.loadData()
            // Resetting to null means usedNames is non-null only during loadData.
            usedNames = null
        }
    }

}
