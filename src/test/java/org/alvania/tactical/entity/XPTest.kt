/*
 * Checks XP gain and level changes: the level reached and XP left, stats and max health after a
 * level-up, the heal on level-up, and that setNewLevel back to 1 restores the base stats.
 */
package org.alvania.tactical.entity

import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.TestGame
import org.junit.Assert.assertEquals
import org.junit.Test

class XPTest {
	@Test
	fun unitGainsXPAndLevelsUp() {
		TestGame.start()
		val human = Entity(Faction.Good, entityTemplates["human"]!!)
		human.xp.adjustXP(250)
		// level 1 -> 2 costs 100, and 150 is short of the 200 level 3 needs
		assertEquals(2, human.level)
		assertEquals(150, human.currentXP)
		// At level 2 the human has str 25, spd 6 and max health 50.
		assertEquals(25, human.stats.str.value)
		assertEquals(6, human.stats.spd.value)
		assertEquals(50, human.maxHealth)
	}

	@Test
	fun hurtUnitHealsByItsMaxHealthGainOnLevelUp() {
		TestGame.start()
		val human = Entity(Faction.Good, entityTemplates["human"]!!)
		human.health = 20
		human.xp.adjustXP(100)
		assertEquals(50, human.maxHealth)
		// Health rises from 20 to 30 with the level-up, by the same amount as the max health gain.
		assertEquals(30, human.health)
	}

	@Test
	fun levelDownUndoesLevelUp() {
		TestGame.start()
		val dwarf = Entity(Faction.Good, entityTemplates["dwarf"]!!)
		val base = dwarf.stats.all.map { it.value }
		dwarf.setNewLevel(3)
		// These are the level 3 stat values, in the order stats.all returns them.
		assertEquals(listOf(34, 22, 35, 30, 5), dwarf.stats.all.map { it.value })
		dwarf.setNewLevel(1)
		assertEquals(base, dwarf.stats.all.map { it.value })
		// Going down a level also sets health to the new max.
		assertEquals(dwarf.maxHealth, dwarf.health)
	}
}
