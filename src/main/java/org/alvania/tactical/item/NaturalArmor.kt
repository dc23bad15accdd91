/*
 * Armor bound to the NaturalDefense slot that can be equipped once and never removed. The first
 * equip call hands off to Armor.equip and throws if that fails. Success sets a flag, and every
 * later equip call returns Unremovable without touching the entity. unEquip only writes to the
 * combat log.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity
import org.alvania.tactical.entity.EquipSlotType
import org.alvania.tactical.utils.combatLog
import org.alvania.tactical.utils.errorLog

class NaturalArmor(data: NaturalArmorData, name: String, icon: Sprite) : Armor(data, name, EquipSlotType
        .NaturalDefense, icon) {

    /**
     * Set only after a successful first equip and never reset, because unEquip leaves it alone.
     */
    private var alreadyEquippedOnce = false

    override fun unEquip() {
        combatLog("cannot unequip natural weapon: $this!")
    }

    override fun equip(entity: Entity): EquipResult {
        when {
            alreadyEquippedOnce -> {
                errorLog("natural weapons can only be equipped once, and never removed! item: $this")
                return EquipResult.Unremovable
            }
            else                -> {
                val equipResult = super.equip(entity)
                // Throwing here, before the flag is set, leaves alreadyEquippedOnce false after a
                // failed first attempt.
                if (equipResult.failure) {
                    throw GdxRuntimeException("equipping a natural weapon should never fail, item: $this")
                }
                alreadyEquippedOnce = true
                return equipResult
            }
        }
    }
}
