/*
 * Weapon bound to the NaturalAttack slot that can be equipped once and never removed. The first
 * equip call hands off to Weapon.equip and treats failure as fatal. After success a flag makes
 * later calls return Unremovable.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity
import org.alvania.tactical.effect.TileEffect
import org.alvania.tactical.entity.EquipSlotType
import org.alvania.tactical.utils.combatLog
import org.alvania.tactical.utils.errorLog

/**
 * attackRange is 1 when the caller omits it.
 */
class NaturalWeapon(data: NaturalWeaponData, name: String, icon: Sprite, attackEffect: TileEffect, attackRange:
Int = 1) : Weapon(data, EquipSlotType.NaturalAttack, name, icon, attackEffect, attackRange) {

    /*
    for creatures with natural attacks
    can be equipped only once and never removed
     */

    private var alreadyEquippedOnce = false

    /**
     * The item stays equipped and nothing is returned, so callers see the refusal only in the
     * combat log.
     */
    override fun unEquip() {
        combatLog("cannot unequip natural weapon: $this!")
    }

    override fun equip(entity: Entity): EquipResult {
        when {
            // Returns before calling super.equip, so a repeat call never changes the entity.
            alreadyEquippedOnce -> {
                errorLog("natural weapons can only be equipped once, and never removed! item: $this")
                return EquipResult.Unremovable
            }
            else                -> {
                val equipResult = super.equip(entity)
                if (equipResult.failure) {
                    throw GdxRuntimeException("equipping a natural weapon should never fail, item: $this")
                }
                // Reached only when the first equip succeeded.
                alreadyEquippedOnce = true
                return equipResult
            }
        }
    }
}
