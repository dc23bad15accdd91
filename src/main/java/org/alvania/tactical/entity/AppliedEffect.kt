/*
 * Tracks a named status effect on one entity. Construction registers it in Lists.statusEffects
 * with a sequential id, and apply() runs its setup callback and attaches it to the entity.
 * endOfTurnUpdate() runs the per-turn callback and detaches the effect once expireTurn is reached.
 * Applying an effect removes any others that share its non-None unique type.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity
import org.alvania.tactical.Lists
import org.alvania.tactical.turnManager
import org.alvania.tactical.effect.UniqueEffectType
import org.alvania.tactical.utils.log

class AppliedEffect(val name: String,
                    val entity: Entity,
                    // last turnNum effect can be used
                    val expireTurn: Int = doesNotExpire,
                    private val applyFunc: (Entity) -> Unit = {},
                    private val removeFunc: (Entity) -> Unit = {},
                    var uniqueEffectType: UniqueEffectType = UniqueEffectType.None) {

    companion object {
        /**
         * Sentinel expireTurn that keeps doesExpire false, so expired never becomes true.
         */
        val doesNotExpire = -1
        var nextStatusEffectId = 0
        fun getNextId(): Int = nextStatusEffectId++
        fun getById(searchId: Int): AppliedEffect {
            for (effect in Lists.statusEffects) {
                if (effect.id == searchId) {
                    return effect
                }
            }
            throw GdxRuntimeException("did not find effect with id: $searchId")
        }
    }

    // Registers the effect on construction, whether or not apply() is ever called.
    init {
        Lists.statusEffects.add(this)
    }

    var textColor: String? = null
    var onEveryTurn: (Entity) -> Unit = {}
    val id = getNextId()
    var displayInHUD = true
    val doesExpire: Boolean = expireTurn != doesNotExpire
    val duration: Int
        get() = expireTurn - turnManager.turnNum
    // For example, with expireTurn 5, duration is 2 at turn 3, and expired first holds at turn 5,
    // so that turn's end update removes the effect.
    val expired: Boolean
        get() = doesExpire && turnManager.turnNum >= expireTurn

    fun endOfTurnUpdate() {
        onEveryTurn(entity)
        if (expired) {
            log("AppliedEffect $name on $entity duration has expired")
            remove()
            Lists.statusEffects.removeValue(this, true)
        }
    }

    // The check stops removeFunc from running for an effect that was never applied or was already
    // removed; the list removals still run.
    fun remove() {
        if (entity.appliedEffects.contains(this)) {
            log("AppliedEffect $name removed from $entity")
            removeFunc(entity)
        }
        entity.appliedEffects.removeValue(this, true)
        Lists.statusEffects.removeValue(this, true)
    }

    fun apply() {
        log("AppliedEffect $name applied to $entity")
        // remove other effects with the same uniqueEffectType; None is never unique
        entity.appliedEffects
                .filter { uniqueEffectType != UniqueEffectType.None && it.uniqueEffectType == uniqueEffectType && it !== this }
                .forEach { it.remove() }
        applyFunc(entity)
        entity.appliedEffects.add(this)
    }

    override fun toString(): String{
        return "$name[$id] ($duration)"
    }

}
