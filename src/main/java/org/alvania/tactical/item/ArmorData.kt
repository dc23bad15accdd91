/*
 * ArmorData defines armor whose gold value is computed lazily from its stat modifiers plus
 * effectsGoldValue(), and copy() rebuilds an instance from the same name, icon, slot and lists.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import org.alvania.tactical.art
import org.alvania.tactical.entity.EquipSlotType

open class ArmorData(name: String, icon: Sprite, slot: EquipSlotType) : EquippableItemData(name, icon, slot) {
    init {
        getValue = {
            var total = 0
            val goldPerStatPoint = 3
            for (mod in statMods) {
                // Each stat point is worth 3 gold, so a mod with amt 18 adds 54, and a negative
                // amt lowers the total.
                total += mod.amt * goldPerStatPoint
            }
            total + effectsGoldValue()
        }
    }

    /**
     * The copy gets its own lists, but their elements are the same object references as the
     * source's.
     */
    override fun copy(): ItemData {
        val c = ArmorData(name, icon, slot)
        c.onHitEffects.addAll(onHitEffects)
        c.onAttackEffects.addAll(onAttackEffects)
        c.onEveryTurnEffects.addAll(onEveryTurnEffects)
        c.statMods.addAll(statMods)
        return c
    }

    companion object {
        fun loadData() {

            ArmorData("plate mail", art.plateMail, EquipSlotType.Body)
                    .addStatMod("end", 18)
        }
    }
}
