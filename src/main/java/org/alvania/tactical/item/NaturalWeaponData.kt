/*
 * Weapon data that defaults to the NaturalAttack equip slot and an attack range of 1. The
 * companion's loader constructs one hard-coded entry, and copy builds a new instance from the same
 * constructor values, then adds the source's effect and stat lists to it.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import org.alvania.tactical.art
import org.alvania.tactical.effect.AttackEffectType
import org.alvania.tactical.entity.EquipSlotType

class NaturalWeaponData(name: String, icon: Sprite, slot: EquipSlotType = EquipSlotType.NaturalAttack,
                        damage: Int, weaponType: WeaponType, attackEffectType: AttackEffectType,
                        attackRange: Int = 1)
            : WeaponData(name, icon, slot, damage, weaponType, attackEffectType, attackRange) {
    companion object {
        // TODO - need data format to store stats, attackEffectType, etc. of natural weapons
        fun loadData() {
            NaturalWeaponData("lesser imp claws", art.claws, EquipSlotType.NaturalAttack, 5,
                    WeaponType.Slashing, AttackEffectType.Slash, 1)
        }
    }

    override fun copy(): ItemData {
        val c = NaturalWeaponData(name, icon, slot, damage, weaponType, attackEffectType, attackRange)
        // These entries go in after construction because the constructor takes no effects; addAll
        // adds the same element objects rather than clones.
        c.onHitEffects.addAll(onHitEffects)
        c.onAttackEffects.addAll(onAttackEffects)
        c.onEveryTurnEffects.addAll(onEveryTurnEffects)
        c.statMods.addAll(statMods)
        return c
    }
}
