package org.alvania.tactical.entity

import org.alvania.tactical.Entity
import org.alvania.tactical.Play
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.playerData

/** Battles for the entity tests: a new default party against one goblin that only acts when told to. */
object EntityTestKit {
	fun battleAgainstGoblin(): Entity {
		Play.battleWithNewParty(Triple("goblin", 15, 15))
		val goblin = Mission.current.enemies.first()
		goblin.controlledByAI = false
		return goblin
	}

	fun unit(template: String): Entity = playerData.units.first { it.template.name == template }
}
