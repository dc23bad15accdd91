/*
 * Holds one skill owned by an entity: its range, cooldown, radius, duration, and behaviour plugged
 * in as replaceable function fields. A skill is used through use, which checks the cooldown and
 * the distance from the active entity, then execute runs apply and restarts the cooldown.
 * endOfTurnUpdate counts the cooldown down and reapplies passive skills to the owner's tile. Game
 * state is shared through the global turnManager and hud.
 */
package org.alvania.tactical.skill

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity
import org.alvania.tactical.hud
import org.alvania.tactical.turnManager
import org.alvania.tactical.Tile
import org.alvania.tactical.effect.TileEffect
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.utils.combatLog
import org.alvania.tactical.utils.errorLog

class Skill(val name: String,
            val owner: Entity,
            val icon: Sprite,
            val skillType: SkillType,
            val maxRange: Int,
            val coolDown: Int,
            val passive: Boolean = false,
            val selfCast: Boolean = false,
            val aiSkipThinking: Boolean = false) {
    var radius = 0
    val hasRadius: Boolean get() = radius > 0
    var duration = 0
    val hasDuration: Boolean get() = duration > 0
    var description: String = defaultDescription

    var coolDownRemaining = 0
    val isCoolingDown: Boolean get() = coolDownRemaining > 0
    /**
     * Both accessors use !!, so reading before a value is assigned, or assigning null, throws.
     */
    var tileEffect: TileEffect? = null
        get() = field!!
        set(effect) {
            field = effect!!
        }
    var requireLOS = false

    // custom methods
    var getAIChoiceWeight: () -> Float = { throw GdxRuntimeException("getAIChoiceWeight not set, skill: $name") }
    var chooseAITarget: () -> Tile? = { throw GdxRuntimeException("chooseAITarget not set, skill: $name") }

    // event methods
    var apply: (Tile) -> Unit = { throw GdxRuntimeException("Skill.apply not set, skill: $name") }
    var getAffectedTiles: (Tile) -> List<Tile> = { tile -> arrayListOf(tile) }
    /**
     * Calls getAffectedTiles when it runs, so reassigning getAffectedTiles later also changes the
     * prediction.
     */
    var getPredictedAffectedTiles: (Tile) -> List<Tile> = { selectedTile -> getAffectedTiles(selectedTile) }

    fun endOfTurnUpdate() {
        // Clamped at zero, so 1 becomes 0 and 0 stays 0.
        coolDownRemaining = Math.max(coolDownRemaining - 1, 0)
        if (passive) {
            apply(owner.tile)
        }
    }

    fun use(tile: Tile) {
        if (coolDownRemaining > 0) {
            combatLog("cannot use skill on cooldown!")
        } else {
            // Range is measured from the turn's active entity, not from owner.
            val range = turnManager.activeEntity.distanceTo(tile)
            if (range > maxRange) {
                combatLog("skill $this cannot be used on $tile, out of range! max range: $maxRange")
            } else {
                execute(tile)
                // The XP reward scales with level, so a level 3 owner gains 30.
                owner.xp.adjustXP(owner.level * 10)
                turnManager.unitFinished = true
            }
            // Marks the HUD for refresh after both a successful use and an out-of-range rejection,
            // but not after a cooldown rejection.
            hud.dirty = true
        }
    }

    private fun execute(tile: Tile) {
        if (coolDownRemaining > 0) {
            errorLog("cannot use skill $this, coolDownTime is: $coolDownRemaining")
        } else {
            apply(tile)
            hud.setActionUsedLabel(name)
            // The extra 1 absorbs the next endOfTurnUpdate, so with coolDown 2 this is set to 3,
            // and three updates bring it back to 0.
            coolDownRemaining = coolDown + 1
            combatLog("skill: $this new coolDownTime: $coolDownRemaining")
        }
    }

    /**
     * Recomputed on each read from the owner's current tile.
     */
    val tilesInRange: List<Tile> get() = owner.tile.tilesWithinRange(maxRange, requireLOS).toList()



    override fun toString() = name

    companion object {
        val defaultDescription = "No description"

        /**
         * OK casts the skill on its owner's own tile, and Cancel only closes the window.
         */
        fun useSelfCastSkill(skill: Skill) {
            val msg = MessageWindow("Use skill: $skill?")
            msg.addButton("OK", { skill.use(skill.owner.tile) })
            msg.addCloseButton("Cancel")
        }
    }
}
