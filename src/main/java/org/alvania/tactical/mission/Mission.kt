package org.alvania.tactical.mission

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Array
import kotlin.properties.Delegates
import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.Lists
import org.alvania.tactical.StageOutcome
import org.alvania.tactical.StageResult
import org.alvania.tactical.playerData
import org.alvania.tactical.turnManager
import org.alvania.tactical.message.TutorialMessages
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.ui.menu.recruitMenu
import org.alvania.tactical.utils.log

/**
 * Mission - contains info about an individual encounter with enemies
 */
class Mission(val name: String, val level: Int) {

    /**
     * Mission Flags
     */
    var tutorial = false

    /**
     * Effects that happen when the mission starts
     */
    val onMissionStartEffects = Array<Function0<Unit>>()

    /**
     * Modifiable fields (changable during a mission)
     */
    var goldEarned = 0
        /**
         * This only changes through reportGoldEarned.
         */
        private set

    var xpEarned = 0
        private set

    /**
     * Ally units
     */
    val friendlies = Array<Entity>()

    /**
     * Units that aren't friendly or enemies
     */
    val neutrals  = Array<Entity>()

    /**
     * Hostile units to be defeated
     */
    val enemies = Array<Entity>()

    /**
     * All units in the mission
     * - refilled on each call to getAllUnits
     */
    private val allUnits = Array<Entity>()

    /**
     * Defeated units of each faction
     * - at end of battle, each defeated enemy may become recruitable
     */
    val defeatedFriendlies = Array<Entity>()
    val defeatedNeutrals = Array<Entity>()
    val defeatedEnemies = Array<Entity>()

    /**
     * Units that are able to be recruited after the current mission is over
     */
    val recruitableUnits = Array<Entity>()


    /* ========= BEGIN FUNCTIONS ============ */

    fun reportGoldEarned(gold: Int) {
        goldEarned += gold
    }

    fun reportXPEarned(xp: Int) {
        xpEarned += xp
    }

    fun getAllUnits() : Array<Entity> {
        // The same array is cleared and refilled on every call, so a result kept from an earlier
        // call changes on the next one.
        allUnits.clear()
        allUnits.addAll(friendlies)
        allUnits.addAll(neutrals)
        allUnits.addAll(enemies)
        return allUnits
    }

    fun reportDefeatedUnit(ent: Entity) {
        when (ent.faction) {
            Faction.Good -> defeatedFriendlies.add(ent)
            Faction.Evil -> defeatedEnemies.add(ent)
            Faction.Neutral -> defeatedNeutrals.add(ent)
            else -> {}
        }
    }

    /**
     * After mission is finished, determine if units are recruitable
     * and populate [Mission.recruitableUnits] array
     */
    fun processRecruitableUnitsAtEndOfBattle() {
        val recruitChance = recruitMenu.unitRecruitableChance
        val maxUnits = 5
        // Defeated enemies are reset first, so any that get recruited start fresh.
        defeatedEnemies.forEach { it.resetToFreshState() }
        // MathUtils.random() is in [0, 1), so a chance of 0.3 passes about 30% of enemies and 1.0
        // passes all of them.
        val list = defeatedEnemies.filter { MathUtils.random() <= recruitChance }
        // When no enemy passes the roll but at least one was defeated, one random defeated enemy
        // is still made recruitable, and this path skips the five-unit cap.
        if (list.isEmpty() && defeatedEnemies.size != 0) {
            recruitableUnits.add(defeatedEnemies.random())
        } else {
            for (unit in list) {
                // The cap of five counts everything already in recruitableUnits, not just this
                // battle's picks.
                if (recruitableUnits.size < maxUnits) {
                    recruitableUnits.add(unit)
                }
            }
        }
    }

    /**
     * Show tutorial messages for the current turn of a tutorial mission
     */
    fun showTutorialMessages() {
        if (tutorial) {
            // Messages come from the stage after the recorded tutorial progress.
            val messages = TutorialMessages.getMessages(playerData.tutorialProgress + 1)
            log("found ${messages.size} tutorial messages for mission: $current")
            // keep only this turn's messages, in reverse order
            val fifoMessages = messages.filter { it.turnNum == turnManager.turnNum }.reversed()
            for (tutMessage in fifoMessages) {
                if (tutMessage.turnNum == turnManager.turnNum) {
                    MessageWindow.createBasic(tutMessage.msg)
                }
            }
        }
    }

    fun finish(stageResult: StageResult) {
        playerData.units.forEach { it.resetToFreshState() }
        active = false
        log("Mission finished")
        // remove all applied effects on units
        Lists.statusEffects.toList().forEach {
            println("removing applied effect: $it")
            it.remove()
        }
        // populate recruitable units with defeated enemies
        processRecruitableUnitsAtEndOfBattle()
        // Tutorial progress only advances on a win.
        if (stageResult.outcome == StageOutcome.Win && tutorial) {
            playerData.incrementTutorialProgress()
        }
    }

    companion object {

        var active = false

        /**
         * Reading this before a mission is assigned throws IllegalStateException.
         */
        var current by Delegates.notNull<Mission>()

        val highestMapLevelNumber = 4
    }
}
