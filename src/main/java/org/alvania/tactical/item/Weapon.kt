package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import org.alvania.tactical.effect.StatDamageFormula
import org.alvania.tactical.effect.TileEffect
import org.alvania.tactical.entity.EquipSlotType

open class Weapon(data: WeaponData, slotType: EquipSlotType, name: String, icon: Sprite,
                  val attackEffect: TileEffect, val attackRange: Int = 1) :
        EquippableItem(data, name, slotType, icon) {

    /**
     * for now this is going to return a string based on how the attack effect is formulated
     * ** Based on the StatDamageFormula - other formula implementations yield "none"
     */
    fun getDamageStat(): String {
        // Only a StatDamageFormula names a stat. Every other formula gives the literal "none", so
        // the result is never null.
        return if (attackEffect.damage is StatDamageFormula) {
            (attackEffect.damage as StatDamageFormula).statName
        } else "none"
    }


}
