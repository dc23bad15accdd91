/*
 * Checks the default party's starting equipment and the equip rules. The first test builds a fresh
 * PlayerData and checks each unit's kit, its weapon links and its full health. The others make
 * units straight from templates, equip a dagger or plate mail, and check which EquipResult comes
 * back and how stat bonuses follow the item.
 */
package org.alvania.tactical.entity

import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.TestGame
import org.alvania.tactical.effect.StatDamageFormula
import org.alvania.tactical.item.EquipResult
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.ItemCreator
import org.alvania.tactical.item.Weapon
import org.alvania.tactical.player.PlayerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PartyTest {
	@Test
	fun newPartyHasItsStartingKitEquipped() {
		TestGame.start()
		val pd = PlayerData()
		PlayerData.createDefaultParty(pd)
		// Maps each template name to the set of its equipped item names.
		val kits = pd.units.map { u -> u.template.name to u.equippedItems.map { it.name }.toSet() }.toMap()
		assertEquals(setOf("spear"), kits["human"])
		assertEquals(setOf("dagger"), kits["wizard"])
		assertEquals(setOf("short bow"), kits["elf"])
		// The dwarf may start with either of two weapons, so both kits are accepted.
		assertTrue(kits["dwarf"] == setOf("mace", "plate mail") || kits["dwarf"] == setOf("hand axe", "plate mail"))
		for (u in pd.units) {
			val weapon = u.equippedWeapon!!
			assertSame(u, weapon.equippedByEntity)
			// The weapon's damage formula must point at its owner, as the weapon itself does.
			assertSame(u, (weapon.attackEffect.damage as StatDamageFormula).userEntity)
			// Every carried item must be equippable and already equipped.
			assertTrue(u.inventory.all { it is EquippableItem && it.isEquipped() })
			assertEquals(u.maxHealth, u.health)
		}
		// plate mail's end +18 is applied: end 23 + 18 gives 82 health
		val dwarf = pd.units.first { it.template.name == "dwarf" }
		assertEquals(18, dwarf.stats.end.bonus)
		assertEquals(82, dwarf.maxHealth)
	}

	@Test
	fun equipRefusesWithoutAFreeSlotOrASlotOfItsType() {
		TestGame.start()
		val human = Entity(Faction.Good, entityTemplates["human"]!!)
		val dagger = ItemCreator.createFromName("dagger") as Weapon
		// The human's weapon slot already holds its spear, so the dagger finds no free slot.
		assertEquals(EquipResult.NoFreeSlot, dagger.equip(human))
		assertFalse(dagger.isEquipped())
		val imp = Entity(Faction.Evil, entityTemplates["lesser imp"]!!)
		// The imp has no slot for the dagger's type, and its own weapon is refused as unremovable.
		assertEquals(EquipResult.NoSlotForType, dagger.equip(imp))
		assertEquals(EquipResult.Unremovable, imp.equippedWeapon!!.equip(imp))
		// the removed spear's formula and slot are free for the dagger
		human.equippedWeapon!!.unEquip()
		assertEquals(EquipResult.Success, dagger.equip(human))
		assertSame(dagger, human.equippedWeapon)
	}

	@Test
	fun equippingOnAnotherUnitMovesTheItemAndItsStatMods() {
		TestGame.start()
		val dwarf = Entity(Faction.Good, entityTemplates["dwarf"]!!)
		val human = Entity(Faction.Good, entityTemplates["human"]!!)
		val plate = dwarf.equippedItems.first { it.name == "plate mail" }
		assertEquals(EquipResult.Success, plate.equip(human))
		// Moving the plate takes its +18 end bonus off the dwarf and puts it on the human.
		assertEquals(0, dwarf.stats.end.bonus)
		assertEquals(18, human.stats.end.bonus)
		assertFalse(dwarf.equippedItems.contains(plate))
		plate.unEquip()
		// Unequipping drops the human's bonus back to 0 and leaves the plate unequipped.
		assertEquals(0, human.stats.end.bonus)
		assertFalse(plate.isEquipped())
	}
}
