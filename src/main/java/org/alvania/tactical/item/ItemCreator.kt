/*
 * Builds Item objects from ItemData that is either looked up by name or passed in directly. create
 * picks the weapon or armor builder by data type, then copies the effect and stat-mod lists onto
 * the item. Unhandled data or attack types throw GdxRuntimeException.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Lists
import org.alvania.tactical.art
import org.alvania.tactical.effect.AttackEffectType
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.ProjectileEffect
import org.alvania.tactical.effect.StatDamageFormula
import org.alvania.tactical.effect.TileEffect
import org.alvania.tactical.utils.errorLog

object ItemCreator {

    fun createFromName(name: String): Item {
        // The first entry with a matching name is used; a missing name is logged, then thrown as
        // ItemCreationException.
        Lists.itemData.firstOrNull { it.name == name }?.let { return create(it) }
        val errorMsg = "could not find item data with name: $name"
        errorLog(errorMsg)
        throw ItemCreationException(errorMsg)
    }

    fun create(data: ItemData): Item {
        val item: EquippableItem = when (data) {
            is WeaponData -> createWeapon(data)
            is ArmorData -> createArmor(data)
            else -> throw GdxRuntimeException("unhandled")
        }
        if (data is EquippableItemData) {
            initEquippableItem(item, data)
        }
        return item
    }

    fun initEquippableItem(item: EquippableItem, data: EquippableItemData) {
        // addAll appends, so running this twice on one item duplicates every effect and mod.
        item.onEveryTurnEffects.addAll(data.onEveryTurnEffects)
        item.onAttackEffects.addAll(data.onAttackEffects)
        item.onHitEffects.addAll(data.onHitEffects)
        item.statMods.addAll(data.statMods)
    }

    fun createWeapon(data: WeaponData): Weapon {
        // The range is 90–110% of base damage, truncated to Int: base 5 gives 4.5→4 and 5.5→5.
        val damage = StatDamageFormula((data.damage * 0.9f).toInt(), (data.damage * 1.1f).toInt(), data.stat, data.mult)
        val attackEffect: TileEffect = when (data.attackEffectType) {
            AttackEffectType.Slash -> InstantEffect.slash(data.name, damage)
            AttackEffectType.Arrow -> ProjectileEffect(data.name, art.arrowProjectile, damage)
            AttackEffectType.Fire -> InstantEffect.fire(data.name, damage)
            else -> throw GdxRuntimeException("unhandled")
        }
        // Any NaturalWeaponData value is caught by the first branch, so it builds NaturalWeapon
        // before the broader WeaponData branch can match.
        return when (data) {
            is NaturalWeaponData -> NaturalWeapon(data, data.name, data.icon, attackEffect, data.attackRange)
            is WeaponData -> Weapon(data, data.slot, data.name, data.icon, attackEffect, data.attackRange)
            else -> throw GdxRuntimeException("unhandled")
        }
    }

    fun createArmor(armorData: ArmorData): Armor {
        // The same ordering applies to armor; Armor takes name before slot, unlike Weapon.
        return when (armorData) {
            is NaturalArmorData -> NaturalArmor(armorData, armorData.name, armorData.icon)
            is ArmorData -> Armor(armorData, armorData.name, armorData.slot, armorData.icon)
            else -> throw GdxRuntimeException("unhandled")
        }
    }
}
