package org.alvania.tactical.mission

import org.alvania.tactical.LevelLoader
import org.alvania.tactical.playerData
import org.alvania.tactical.entity.EntityNameGenerator
import org.alvania.tactical.levelGrid

object MissionLoader {
    fun load(missionData: MissionData) {
        // Reset before any units are created, so names start over for each mission.
        EntityNameGenerator.reset()
        // load level first
        val grid = LevelLoader.load(missionData.mapLevel, LevelLoader.grasslands)
        // Set before placeOnMap below, which runs against the loaded grid.
        levelGrid = grid
        // create mission from data
        Mission.current = missionData.toMission()
        // add units currently in playerData
        for (player in playerData.units) {
            Mission.current.friendlies.add(player)
            // reset unit start location to that of mission
            player.startX = missionData.playerStartX
            player.startY = missionData.playerStartY
        }
        for (entity in Mission.current.getAllUnits()) {
            // Runs only after the player units are added and their start positions reset, so they
            // are placed too.
            entity.placeOnMap()
        }

        // Effects run last, once every unit is on the map.
        Mission.current.onMissionStartEffects.forEach { it() }
    }
}
