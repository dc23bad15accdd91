/*
 * Checks combat between a unit of the default party and one goblin: melee damage from weapon and
 * stat, an on-hit counter after the attack, a ranged projectile, death rewards, and an AI with
 * nothing in reach. EntityTestKit starts each battle and returns the goblin with its AI off, so
 * only the test makes it act.
 */
package org.alvania.tactical.entity

import org.alvania.tactical.Lists
import org.alvania.tactical.TestGame
import org.alvania.tactical.effect.ProjectileEffect
import org.alvania.tactical.effect.StatDamageFormula
import org.alvania.tactical.entity.ai.BasicAI
import org.alvania.tactical.item.ItemEffects
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.playerData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CombatTest {
	@Test
	fun attackDealsDamageRolledFromWeaponAndStat() {
		val goblin = EntityTestKit.battleAgainstGoblin()
		val human = EntityTestKit.unit("human")
		// The goblin goes on the first open tile next to the human, so a melee attack reaches it.
		goblin.putInTile(human.tile.tilesWithinRange(1).first { !it.isBlocked() })
		val before = goblin.health
		human.attack(goblin.tile)
		// spear 8 rolls 7-8, raised by half of agi 20 / 20: 10-12
		assertTrue(before - goblin.health in 10..12)
		// Attacking uses up the unit's action for the turn.
		assertTrue(human.alreadyActed)
	}

	@Test
	fun targetsOnHitItemEffectRunsAfterTheAttack() {
		val goblin = EntityTestKit.battleAgainstGoblin()
		val human = EntityTestKit.unit("human")
		goblin.putInTile(human.tile.tilesWithinRange(1).first { !it.isBlocked() })
		// counterAttack is added to the goblin's weapon. The human loses no health within the
		// attack call, only in later frames.
		goblin.equippedWeapon!!.onHitEffects.add(ItemEffects.counterAttack(1f))
		val before = human.health
		human.attack(goblin.tile)
		assertEquals(before, human.health)
		assertTrue(TestGame.runUntil { human.health < before })
	}

	@Test
	fun shortBowHitsAtRangeWithAProjectile() {
		val goblin = EntityTestKit.battleAgainstGoblin()
		val elf = EntityTestKit.unit("elf")
		assertTrue(elf.attackEffect is ProjectileEffect)
		// The target tile is in attack range and at least 3 away, so the shot is truly at range.
		goblin.putInTile(elf.tilesInAttackRange().first { elf.distanceTo(it) >= 3 && !it.isBlocked() })
		val before = goblin.health
		elf.attack(goblin.tile)
		// The hit is carried by one projectile, so the goblin's health stays the same until frames
		// let it land.
		assertEquals(1, Lists.projectiles.size)
		assertEquals(before, goblin.health)
		assertTrue(TestGame.runUntil { goblin.health < before })
		val formula = elf.attackEffect.damage as StatDamageFormula
		// The damage taken must fall between the formula's final min and max.
		assertTrue(before - goblin.health in formula.finalMin..formula.finalMax)
	}

	@Test
	fun unitAtZeroHealthDiesAndPaysOutXPAndGold() {
		val goblin = EntityTestKit.battleAgainstGoblin()
		val gold = playerData.gold
		// Damage equal to the current health brings it to exactly zero.
		goblin.applyDamage(goblin.health)
		assertFalse(Lists.entities.contains(goblin, true))
		assertTrue(Mission.current.defeatedEnemies.contains(goblin, true))
		// level 1 gives 100 XP, split among the four party units
		assertEquals(100, Mission.current.xpEarned)
		playerData.units.forEach { assertEquals(25, it.currentXP) }
		// The gold gain is 2 to 4, and the mission records the same amount as earned.
		assertTrue(playerData.gold - gold in 2..4)
		assertEquals(playerData.gold - gold, Mission.current.goldEarned)
	}

	@Test
	fun aiWithNothingInReachFinishesItsTurn() {
		val goblin = EntityTestKit.battleAgainstGoblin()
		goblin.remainingMoves = 0
		val ai = BasicAI(goblin)
		// With no moves left, two update calls are enough for the AI to report finished.
		ai.update()
		ai.update()
		assertTrue(ai.finished)
	}
}
