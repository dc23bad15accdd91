/*
 * Holds a mission's setup as unit lists, a map level and a start position, and builds a Mission
 * from it by letting each unit create itself in that mission.
 */
package org.alvania.tactical.mission

import com.badlogic.gdx.utils.Array
import org.alvania.tactical.rand

class MissionData(val name: String,
                  var mapLevel: Int = -1) {
    val enemies = Array<MissionUnit>()
    val friendlies = Array<MissionUnit>()
    val neutrals = Array<MissionUnit>()
    var tutorial = false
    var playerStartX = 1
    var playerStartY = 1

    init {
        // -1 means no map level was given, so pick a random one
        if (mapLevel == -1) {
            mapLevel = rand(1, Mission.highestMapLevelNumber)
        }
    }

    fun getAllUnits(): List<MissionUnit> {
        // Returns a new list of enemies, then friendlies, then neutrals, so adding to it leaves
        // the three arrays unchanged.
        return enemies + friendlies + neutrals
    }

    fun toMission(): Mission {
        val m = Mission(name, mapLevel)
        m.tutorial = tutorial
        for (ent in getAllUnits()) {
            ent.createForMission(m)
        }
        return m
    }
}
