/*
 * Holds the player's party, gold and tutorial progress, and stores them in libGDX Preferences.
 * loadData builds a new PlayerData from stored JSON, or from a default party of four when no units
 * are stored. saveData writes back the global playerData rather than any passed instance, so that
 * global must already hold the loaded object. Party changes go through addUnit and removeUnit,
 * which keep the size between one and maxUnits and show a MessageWindow when they refuse.
 */
package org.alvania.tactical.player

import com.badlogic.gdx.Preferences
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Json
import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.app
import org.alvania.tactical.playerData
import org.alvania.tactical.entity.entityTemplates
import org.alvania.tactical.entity.ai.BasicAI
import org.alvania.tactical.serialize.SerialEntity
import org.alvania.tactical.ui.menu.Menu
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.utils.log

/**
 * Contains data for the player's "party", gold and tutorial progress
 */
class PlayerData {
    var gold = 0
    val units = Array<Entity>()
    var tutorialProgress = 0

    companion object {
        private val prefsName = "org.alvania.tactical.player"
        private val playerUnitsKey = "player-units"
        private val playerGoldKey = "player-gold"
        private val tutorialProgressKey = "tutorial-progress"
        /**
         * Upper bound on party size, checked only in addUnit, so stored parties larger than this
         * lose their extra units on load, each with its own message.
         */
        val maxUnits = 5
        private val startingGoldValue = 100

        fun loadData(): PlayerData {
            val pd = PlayerData()

            val prefs = getPrefs()
            val unitsJson = prefs.getString(playerUnitsKey, null)
            if (unitsJson == null) {
                log("unitsJson for playerUnitsKey in PlayerData.loadData is null, creating default party")
                createDefaultParty(pd)
            } else {
                val json = Json()
                // Each deserialized unit goes through addUnit, so its faction is forced to Good
                // and the size cap applies.
                val serialUnits = json.fromJson(Array<SerialEntity>().javaClass, unitsJson)
                println("loaded ${serialUnits.size} serial units from playerData JSON")
                for (serialEntity in serialUnits) {
                    val ent = serialEntity.toEntity()
                    log("loaded entity: $ent")
                    pd.addUnit(ent)
                }
            }
            // A missing key yields startingGoldValue, and a negative stored value is replaced with
            // it below.
            val prefsGold = prefs.getInteger(playerGoldKey, startingGoldValue)
            pd.gold = prefsGold
            if (prefsGold < 0) {
                log("prefsGold value was below 0: $prefsGold")
                pd.gold = startingGoldValue
            }
            log("loaded player data: ${pd.units.size} units, ${pd.gold} gold")
            pd.tutorialProgress = prefs.getInteger(tutorialProgressKey, 0)
            return pd
        }

        /**
         * Clears the units and resets gold, but leaves tutorialProgress unchanged.
         */
        fun createDefaultParty(pd: PlayerData) {
            pd.units.clear()
            pd.gold = startingGoldValue
            fun createEntity(name: String, level: Int = 1): Entity {
                // The !! throws if a template name is missing from entityTemplates.
                val ent = Entity(Faction.Good, entityTemplates[name]!!)
                ent.xp.setNewLevel(level, true)
                // Units are marked as not AI-controlled, yet each still gets a BasicAI attached.
                ent.controlledByAI = false
                ent.ai = BasicAI(ent)
                return ent
            }
            pd.addUnit(createEntity("human"))
            pd.addUnit(createEntity("dwarf"))
            pd.addUnit(createEntity("wizard"))
            pd.addUnit(createEntity("elf"))
        }

        fun saveData() {
            val json = Json()
            val serialUnits = Array<SerialEntity>()
            for (entity in playerData.units) {
                val sent = SerialEntity.create(entity)
                serialUnits.add(sent)
            }
            println("saving ${playerData.units.size} units to playerData JSON")
            val unitsJson = json.toJson(serialUnits)
            val prefs = getPrefs()
            prefs.putString(playerUnitsKey, unitsJson)
            prefs.putInteger(playerGoldKey, playerData.gold)
            prefs.putInteger(tutorialProgressKey, playerData.tutorialProgress)
            // Puts are only written to storage once flush is called.
            prefs.flush()
            log("saved player data")
        }

        private fun getPrefs(): Preferences {
            return app.getPreferences(prefsName)!!
        }
    }


    /** returns true if unit was added successfully */
    fun addUnit(unit: Entity): Boolean {
        // With five units already present, 5 + 1 > 5, so the sixth is refused and false is
        // returned.
        if (units.size + 1 > maxUnits) {
            val msg = "Cannot have more than $maxUnits units"
            log(msg)
            MessageWindow.createBasic(msg)
            return false
        }
        unit.faction = Faction.Good
        units.add(unit)
        return true
    }

    fun removeUnit(unit: Entity) {
        // A party of one gives 1 - 1 <= 0, so the last unit is never removed.
        if (units.size - 1 <= 0) {
            val msg = "You must have at least one unit!"
            log(msg)
            MessageWindow.createBasic(msg)
        } else {
            // Removal matches by identity, and an entity that is not in the list changes nothing.
            units.removeValue(unit, true)
            if (Menu.selectedUnit == unit) {
                // Falls back to the first unit of the global playerData, which is this list only
                // when this instance is the global one.
                Menu.selectedUnit = playerData.units.first()
            }
        }
    }

    fun averageLevel(): Int {
        var avgLevel = 1
        if (units.size != 0) {
            val levels = units.map { unit -> unit.level }
            // Integer division truncates: levels 1, 2 and 2 give 5 / 3 = 1. An empty party returns
            // 1.
            avgLevel = levels.sum() / levels.size
        }
        return avgLevel
    }

    fun incrementTutorialProgress() {
        tutorialProgress++
    }
}
