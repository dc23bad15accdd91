/*
 * Checks poison and stat effects on the goblin across turns. endTurn ends a turn through
 * turnManager, runs frames until the action queue is empty, and returns the health lost. Poison
 * uses a fixed 3 to 3 formula, so each tick costs exactly 3.
 */
package org.alvania.tactical.entity

import org.alvania.tactical.QueuedAction
import org.alvania.tactical.TestGame
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.SimpleDamageFormula
import org.alvania.tactical.effect.UniqueEffectType
import org.alvania.tactical.turnManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EffectTest {
	/**
	 * Builds a poison effect named "poison" that lasts the given number of turns.
	 */
	private fun poison(turns: Int) =
		InstantEffect.applyPoison("poison", InstantEffect.poison("poison", SimpleDamageFormula(3, 3)), turns)

	/** Ends the turn and runs the frames its queued effects need; returns the health lost. */
	private fun endTurn(unit: org.alvania.tactical.Entity): Int {
		val before = unit.health
		turnManager.endTurn()
		// Queued damage lands only in later frames, so health is read after the queue drains.
		assertTrue(TestGame.runUntil { QueuedAction.empty })
		return before - unit.health
	}

	@Test
	fun poisonedUnitTakesDamageEachTurnUntilTheEffectEnds() {
		val goblin = EntityTestKit.battleAgainstGoblin()
		poison(2).apply(null, goblin.tile)
		assertEquals(3, endTurn(goblin))
		assertEquals(3, endTurn(goblin))
		// After two ticks the poison is gone, so a third turn costs nothing.
		assertFalse(goblin.isAffectedByUniqueEffect(UniqueEffectType.Poison))
		assertEquals(0, endTurn(goblin))
	}

	@Test
	fun uniqueEffectsReplaceEachOtherButNoneNever() {
		val goblin = EntityTestKit.battleAgainstGoblin()
		poison(3).apply(null, goblin.tile)
		poison(3).apply(null, goblin.tile)
		// The second poison replaces the first instead of stacking, so one turn costs 3, not 6.
		assertEquals(3, endTurn(goblin))
		val enfeeble = InstantEffect.statDebuff("enfeeble", "str", SimpleDamageFormula(3, 3), 3)
		enfeeble.apply(null, goblin.tile)
		enfeeble.apply(null, goblin.tile)
		// Enfeeble applied twice leaves a bonus of -3, not -6.
		assertEquals(-3, goblin.stats.str.bonus)
		// two effects of type None, like two items' stat mods, both stay
		TempStatModifier("agi", 2, "ring").createAndApply("ring", goblin).apply()
		TempStatModifier("agi", 2, "amulet").createAndApply("amulet", goblin).apply()
		assertEquals(4, goblin.stats.agi.bonus)
	}
}
