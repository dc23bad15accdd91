/*
 * Checks that a unit written to JSON through SerialEntity and read back keeps its level, XP, stat
 * values, inventory and equipped state.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.Json
import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.TestGame
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.ItemCreator
import org.alvania.tactical.serialize.SerialEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class SaveTest {
	@Test
	fun savedUnitLoadsWithItsXPStatsAndEquippedItems() {
		TestGame.start()
		val dwarf = Entity(Faction.Good, entityTemplates["dwarf"]!!)
		// 130 XP passes the 100 needed for level 2 and leaves 30.
		dwarf.xp.adjustXP(130)
		// The dagger is added to the inventory, and it is compared by name and equipped state with
		// the original, whichever that state is.
		dwarf.inventory.add(ItemCreator.createFromName("dagger"))
		val json = Json().toJson(SerialEntity.create(dwarf))
		val loaded = Json().fromJson(SerialEntity::class.java, json).toEntity()
		assertEquals(listOf(2, 30), listOf(loaded.level, loaded.currentXP))
		assertEquals(dwarf.stats.all.map { it.value }, loaded.stats.all.map { it.value })
		assertEquals(dwarf.inventory.map { "${it.name} ${(it as EquippableItem).isEquipped()}" },
				loaded.inventory.map { "${it.name} ${(it as EquippableItem).isEquipped()}" })
		// Plate mail's +18 end is applied again when the unit loads.
		assertEquals(18, loaded.stats.end.bonus)
	}
}
