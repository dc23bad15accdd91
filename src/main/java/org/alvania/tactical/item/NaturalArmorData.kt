/*
 * Template data for natural armor, always in the NaturalDefense slot, with two copy variants and a
 * loader for predefined entries.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import org.alvania.tactical.art
import org.alvania.tactical.entity.EquipSlotType

class NaturalArmorData(name: String, icon: Sprite) : ArmorData(name, icon, EquipSlotType.NaturalDefense) {

    /**
     * Copies the entries of all four lists into the new instance; the entry objects themselves are
     * shared, not duplicated.
     */
    override fun copy(): ItemData {
        val c = NaturalArmorData(name, icon)
        c.onHitEffects.addAll(onHitEffects)
        c.onAttackEffects.addAll(onAttackEffects)
        c.onEveryTurnEffects.addAll(onEveryTurnEffects)
        c.statMods.addAll(statMods)
        return c
    }

    /**
     * Unlike copy(), this overload starts with no effects or stat mods.
     */
    fun copy(name: String, icon: Sprite): NaturalArmorData = NaturalArmorData(name, icon)

    companion object {
        fun loadData() {
            NaturalArmorData("lesser imp skin", Sprite(art.tempArt)).addStatMod("end", 3)
        }
    }
}
