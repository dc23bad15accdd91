/*
 * Weapon templates: base damage, reach, attack visual, the stat that scales damage and a gold
 * value. The scaling stat and multiplier are read from the WeaponType, and loadData builds the six
 * base weapons without keeping references to them.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import org.alvania.tactical.art
import org.alvania.tactical.effect.AttackEffectType
import org.alvania.tactical.entity.EquipSlotType

open class WeaponData(name: String, icon: Sprite, slot: EquipSlotType, val damage: Int, val weaponType: WeaponType,
                      val attackEffectType: AttackEffectType, val attackRange: Int = 1) : EquippableItemData(name, icon, slot) {

    /**
     * These are read through weaponType on each call, so the scaling stat follows the type: str
     * for Slashing and Blunt, agi for Piercing and Ranged.
     */
    val stat: String get() = weaponType.stat
    val mult: Float get() = weaponType.mult

    /**
     * For example, a dagger is worth 6*4 + 0 = 24 gold before effects.
     */
    init {
        // 4 gold per point of damage and 5 per tile of reach beyond the first.
        getValue = { damage * 4 + (attackRange - 1) * 5 + effectsGoldValue() }
    }

    /**
     * Builds a new WeaponData from the same constructor values, then adds this one's effect and
     * stat-mod entries to its lists.
     */
    override fun copy(): ItemData {
        val c = WeaponData(name, icon, slot, damage, weaponType, attackEffectType, attackRange)
        c.onHitEffects.addAll(onHitEffects)
        c.onAttackEffects.addAll(onAttackEffects)
        c.onEveryTurnEffects.addAll(onEveryTurnEffects)
        c.statMods.addAll(statMods)
        return c
    }

    companion object {
        fun loadData() {
            WeaponData("dagger", art.dagger, EquipSlotType.Hand, 6, WeaponType.Piercing, AttackEffectType.Slash)
            WeaponData("spear", art.spear, EquipSlotType.Hand, 8, WeaponType.Piercing, AttackEffectType.Slash)
            WeaponData("short sword", art.shortSword, EquipSlotType.Hand, 8, WeaponType.Slashing, AttackEffectType.Slash)
            WeaponData("mace", art.mace, EquipSlotType.Hand, 9, WeaponType.Blunt, AttackEffectType.Slash)
            WeaponData("hand axe", art.handAxe, EquipSlotType.Hand, 9, WeaponType.Slashing, AttackEffectType.Slash)
            // This is the only ranged entry, with reach 4, so it is worth 7*4 + 3*5 = 43 gold
            // before effects.
            WeaponData("short bow", art.bow, EquipSlotType.Hand, 7, WeaponType.Ranged, AttackEffectType.Arrow, 4)
        }
    }
}
