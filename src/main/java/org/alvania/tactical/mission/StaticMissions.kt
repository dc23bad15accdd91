/*
 * Builds a fixed set of missions once, when the object is first used, by running the three
 * tutorial builders from its init block. Each builder goes through createTutorialMission, which
 * marks the mission as a tutorial and adds it to both the full list and the tutorial list.
 * Tutorial numbering therefore follows the order of the init calls. Missions are looked up by name
 * or by one-based tutorial number.
 */
package org.alvania.tactical.mission

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.entity.entityTemplates

object StaticMissions {
    private val list = Array<MissionData>()
    private val tutorialList = Array<MissionData>()
    init {
        // The order of these calls fixes the tutorial numbers: tutorial1 becomes number 1.
        tutorial1()
        tutorial2()
        tutorial3()
    }

    private fun addMission(data: MissionData) { list.add(data) }

    private fun addTutorialMission(data: MissionData) {
        addMission(data)
        tutorialList.add(data)

    }

    /**
     * Scans in insertion order, so with duplicate names the earliest mission wins; no match throws
     * instead of returning null.
     */
    fun getMission(name: String) : MissionData {
        list.forEach { mdata ->
            if (mdata.name == name) {
                return mdata
            }
        }
        throw GdxRuntimeException("couldn't find mission of name: $name")
    }

    fun getNumberOfTutorialMissions() : Int {
        return tutorialList.size
    }

    fun getTutorialMission(number: Int) : MissionData {
        // Tutorial 1 reads index 0, tutorial 3 reads index 2.
        val idx = number - 1
        return tutorialList.get(idx)!!
    }

    /**
     * None of the three builders passes mapLevel, so every tutorial here gets level 2.
     */
    private fun createTutorialMission(name: String, mapLevel: Int = 2) : MissionData {
        val tut = MissionData(name, mapLevel)
        tut.tutorial = true
        addTutorialMission(tut)
        return tut
    }

    private fun tutorial1() {
        val tut = createTutorialMission("tutorial1")
        tut.playerStartX = 5
        tut.playerStartY = 5
        val gob = MissionUnit()
        gob.startX = 15
        gob.startY = 15
        // force enemy to only have 5 hp and no inventory
        gob.onStartEffects.add { e ->
            e.health = 5
            e.inventory.clear()
        }
        tut.enemies.add(gob)
    }

    private fun tutorial2() {
        // add a goblin and a lesser imp
        val tut = createTutorialMission("tutorial2")
        tut.playerStartX = 5
        tut.playerStartY = 5
        val gob = MissionUnit()
        gob.startX = 15
        gob.startY = 15
        val imp = MissionUnit()
        imp.template = entityTemplates.get("lesser imp")
        imp.startX = 30
        imp.startY = 10
        for (enemy in arrayOf(gob, imp)) {
            tut.enemies.add(enemy)
        }
    }

    private fun tutorial3() {
        // add 2 goblins
        val tut = createTutorialMission("tutorial3")
        tut.playerStartX = 5
        tut.playerStartY = 5
        val hobgob = MissionUnit()
        hobgob.template = entityTemplates.get("hobgoblin")
        hobgob.startX = 10
        hobgob.startY = 20
        val cavegob = MissionUnit()
        cavegob.template = entityTemplates.get("cave goblin")
        cavegob.startX = 20
        cavegob.startY = 10
        // Enemies keep this order, hobgoblin first, as in tutorial2.
        for (enemy in arrayOf(hobgob, cavegob)) {
            tut.enemies.add(enemy)
        }
    }
}
