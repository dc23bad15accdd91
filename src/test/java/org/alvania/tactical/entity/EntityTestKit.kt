package org.alvania.tactical.entity

import org.alvania.tactical.Entity
import org.alvania.tactical.Lists
import org.alvania.tactical.TestGame
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.mission.MissionData
import org.alvania.tactical.mission.MissionUnit
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.playerData

/** Battles for the entity tests: a new default party against one goblin that only acts when told to. */
object EntityTestKit {
	fun battleAgainstGoblin(): Entity {
		TestGame.start()
		Lists.clearBattleLists()
		PlayerData.createDefaultParty(playerData)
		val data = MissionData("entity test", 2)
		data.playerStartX = 5
		data.playerStartY = 5
		data.enemies.add(MissionUnit().apply { startX = 15; startY = 15 })
		TestGame.battle(data)
		val goblin = Mission.current.enemies.first()
		goblin.controlledByAI = false
		return goblin
	}

	fun unit(template: String): Entity = playerData.units.first { it.template.name == template }
}
