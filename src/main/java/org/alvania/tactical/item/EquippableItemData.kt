/*
 * Models an item that fits one equipment slot and carries stat modifiers plus three lists of
 * triggered effects: on hit, on attack and every turn. The add methods return the item itself, so
 * effects and modifiers can be chained while it is built. Its description is generated from all
 * effects, in hit, attack, every-turn order. copy makes fresh arrays that hold the same effect and
 * modifier objects.
 */
package org.alvania.tactical.item

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.effect.OnAttackEffect
import org.alvania.tactical.effect.OnEveryTurnEffect
import org.alvania.tactical.effect.OnHitEffect
import org.alvania.tactical.effect.TriggeredEffect
import org.alvania.tactical.entity.EquipSlotType
import org.alvania.tactical.entity.TempStatModifier

open class EquippableItemData(name: String, icon: Sprite, val slot: EquipSlotType) : ItemData(name, icon) {

    val onHitEffects = Array<OnHitEffect>()
    val onAttackEffects = Array<OnAttackEffect>()
    val onEveryTurnEffects = Array<OnEveryTurnEffect>()
    val statMods = Array<TempStatModifier>()

    init {
        // The lambda reads the effect lists each time it runs, so effects added after construction
        // still show up in the description.
        getDescription = { EquippableItemData.getEquippableDescription(this) }
    }

    override fun copy(): ItemData {
        val c = EquippableItemData(name, icon, slot)
        c.onHitEffects.addAll(onHitEffects)
        c.onAttackEffects.addAll(onAttackEffects)
        c.onEveryTurnEffects.addAll(onEveryTurnEffects)
        c.statMods.addAll(statMods)
        return c
    }

    /**
     * Each call appends a new entry, so two calls for the same stat leave two separate modifiers.
     */
    fun addStatMod(statName: String, amt: Int): EquippableItemData {
        // the remaining modifier parameter keeps its default value
        val mod = TempStatModifier(statName, amt, name)
        statMods.add(mod)
        return this
    }

    fun getAllEffects(): Array<TriggeredEffect> {
        val arr = Array<TriggeredEffect>()
        // This list order fixes the order of lines in the generated description.
        for (effects in listOf(onHitEffects, onAttackEffects, onEveryTurnEffects)) {
            for (effect in effects) {
                arr.add(effect)
            }
        }
        return arr
    }

    fun addOnHit(onHit: OnHitEffect): EquippableItemData {
        onHitEffects.add(onHit)
        return this
    }

    fun addOnAttack(onAttack: OnAttackEffect): EquippableItemData {
        onAttackEffects.add(onAttack)
        return this
    }

    fun addOnEveryTurn(onEveryTurn: OnEveryTurnEffect): EquippableItemData {
        onEveryTurnEffects.add(onEveryTurn)
        return this
    }

    /**
     * Returns 0 with no effects; one attack effect worth 5 and one hit effect worth 3 give 8.
     */
    fun effectsGoldValue(): Int {
        var value = 0
        onAttackEffects.forEach { value += it.goldValue }
        onHitEffects.forEach { value += it.goldValue }
        onEveryTurnEffects.forEach { value += it.goldValue }
        return value
    }

    companion object {

        fun getEquippableDescription(data: EquippableItemData): String {
            var descript = ""
            var first = true
            for (effect in data.getAllEffects()) {
                // The newline goes only between entries, so effects "A" and "B" give "A\nB", and
                // no effects give an empty string.
                if (!first) descript += "\n"
                first = false
                descript += effect.description
            }
            return descript
        }
    }


}
