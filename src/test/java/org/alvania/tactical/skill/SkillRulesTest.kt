/*
 * Checks the rules under the skills by calling Skill methods directly instead of tapping. A use
 * out of range or on cooldown is refused, gives no XP, has no effect and leaves the turn open. A
 * successful use gives 10 XP and starts a cooldown that drops by one each round, and the HUD only
 * enters Skill mode once it reaches 0. Chain lightning must take opponents nearest-next up to five
 * and skip friends. Fire chain's random path must be a walk of adjacent, unrepeated, non-blocking
 * tiles.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Lists
import org.alvania.tactical.Mode
import org.alvania.tactical.Play
import org.alvania.tactical.currentMode
import org.alvania.tactical.levelGrid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The targeting and cooldown rules the skills rest on. */
class SkillRulesTest {
    @Test
    fun refusedUsesGiveNoXpAndCooldownCountsDownEachRound() {
        val tm = Play.battleWithNewParty(Triple("goblin", 30, 30))
        val unit = tm.activeEntity
        val enfeeble = SkillKit.give(SkillCreator.Enfeeble)
        val goblin = Lists.evilEntities.single()
        val xp = unit.currentXP
        // out of range: refused, the turn stays open
        enfeeble.use(goblin.tile)
        assertEquals(xp, unit.currentXP)
        assertEquals(0, enfeeble.coolDownRemaining)
        assertFalse(tm.unitFinished)
        // The test relies on a free tile at distance 3 being within Enfeeble's range.
        goblin.putInTile(levelGrid.first { it.distanceTo(unit.tile) == 3 && !it.isBlocked() })
        enfeeble.use(goblin.tile)
        assertEquals(xp + 10, unit.currentXP)
        // Right after use the count is 4, then 3 after one round and 0 after three more.
        assertEquals(4, enfeeble.coolDownRemaining)
        SkillKit.settle()
        val str = goblin.str
        // on cooldown: refused, no XP, no effect
        enfeeble.use(goblin.tile)
        SkillKit.settle()
        assertEquals(xp + 10, unit.currentXP)
        assertEquals(str, goblin.str)
        SkillKit.endRound(tm)
        // The next round starts with the same unit active again.
        assertEquals(unit, tm.activeEntity)
        assertEquals(3, enfeeble.coolDownRemaining)
        // the HUD won't pick a skill that is cooling down
        SkillKit.pick(enfeeble)
        assertEquals(Mode.Move, currentMode)
        repeat(3) { SkillKit.endRound(tm) }
        assertEquals(0, enfeeble.coolDownRemaining)
        SkillKit.pick(enfeeble)
        assertEquals(Mode.Skill, currentMode)
    }

    @Test
    fun chainLightningHitsAtMostFiveOpponentsNearestNextAndNoFriends() {
        // Six goblins, one for each first number from 10 to 15 with the same second number 5, so
        // sorting by x gives them in row order.
        val goblins = (10..15).map { Triple("goblin", it, 5) }.toTypedArray()
        Play.battleWithNewParty(*goblins)
        val chain = SkillKit.give(SkillCreator.ChainLightning)
        val row = Lists.evilEntities.sortedBy { it.x }.map { it.tile }
        assertEquals(6, row.size)
        // Aimed at the first goblin, the chain steps to the nearest next opponent and stops at
        // five, so the sixth is left out.
        assertEquals(row.take(5), chain.getAffectedTiles(row[0]))
        // aimed at a friend beside the row: the friend is not hit, the chain starts at the nearest opponent
        val friend = Lists.goodEntities.first { it != chain.owner }
        friend.putInTile(levelGrid.getTileOrNull(row[0].x, row[0].y + 1)!!)
        // With the friend beside the first goblin as the target, the friend is skipped and the
        // expected tiles are only the row's first four.
        assertEquals(row.take(4), chain.getAffectedTiles(friend.tile))
    }

    @Test
    fun fireChainWalksAdjacentFreeTilesWithoutRevisiting() {
        val tm = Play.battleWithNewParty(Triple("goblin", 30, 30))
        val fireChain = SkillKit.give(SkillCreator.FireChain)
        val start = tm.activeEntity.tile
        // The path is random, so it is checked 20 times. Each path must start at the target and
        // hold 5 to 13 tiles with no repeats. Every step must be one tile long, and no tile may
        // have blocking terrain.
        repeat(20) {
            val path = fireChain.getAffectedTiles(start)
            assertEquals(start, path[0])
            assertTrue(path.size in 5..13)
            assertEquals(path.size, path.toSet().size)
            path.zipWithNext().forEach { (a, b) -> assertEquals(1, a.distanceTo(b)) }
            assertTrue(path.none { it.blockingTerrain })
        }
        // Before use, the predicted area is only the target tile; the random path is chosen when
        // the skill is used.
        assertEquals(listOf(start), fireChain.getPredictedAffectedTiles(start))
    }
}
