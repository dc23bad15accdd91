package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.Entity
import org.alvania.tactical.effect.OnAttackEffect
import org.alvania.tactical.effect.OnEveryTurnEffect
import org.alvania.tactical.effect.OnHitEffect
import org.alvania.tactical.effect.StatDamageFormula
import org.alvania.tactical.entity.AppliedEffect
import org.alvania.tactical.entity.EquipSlotType
import org.alvania.tactical.entity.TempStatModifier

open class EquippableItem(data: EquippableItemData, name: String, val slotType: EquipSlotType, icon: Sprite)
        : Item(data, name, icon) {

    val onHitEffects = Array<OnHitEffect>()
    val onAttackEffects = Array<OnAttackEffect>()
    val onEveryTurnEffects = Array<OnEveryTurnEffect>()
    val statMods = Array<TempStatModifier>()
    /**
     * The stat mods as applied to the wearer; empty while unequipped.
     */
    val appliedStatMods = Array<AppliedEffect>()

    var equippedByEntity: Entity? = null

    fun isEquipped() = equippedByEntity != null

    /**
     * An item equipped on another unit is moved. This never iterates the owner's inventory,
     * because callers may be iterating it already.
     */
    open fun equip(entity: Entity): EquipResult {
        if (!entity.equipment.canEquip(this)) return EquipResult.NoSlotForType
        if (!entity.equipment.hasEmptySlotForItem(this)) return EquipResult.NoFreeSlot
        if (isEquipped()) unEquip()
        entity.equipment.equip(this)
        equippedByEntity = entity
        if (this is Weapon) {
            (attackEffect.damage as? StatDamageFormula)?.userEntity = entity
        }
        for (mod in statMods) {
            val applied = mod.createAndApply(name, entity)
            // item mods never expire, so the HUD's effect list leaves them out
            applied.displayInHUD = false
            applied.apply()
            appliedStatMods.add(applied)
        }
        return EquipResult.Success
    }

    open fun unEquip() {
        val owner = equippedByEntity ?: return
        owner.equipment.unEquip(this)
        for (applied in appliedStatMods) {
            applied.remove()
        }
        appliedStatMods.clear()
        equippedByEntity = null
    }

    override fun toString(): String = name
}
