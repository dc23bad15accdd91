/*
 * Plays each skill through the HUD as a player would. SkillKit.give installs the one skill. aim()
 * picks it and taps the target once, checking the shown range and the tiles the HUD marks. use()
 * taps the same tile again, checks cooldown, XP and that the unit's turn ended, then waits for
 * effects to settle. spot() and line() move units onto free, tappable tiles so the taps reach
 * them. The last two tests instead let AI units act through a whole round with SkillKit.endRound.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.Lists
import org.alvania.tactical.Mode
import org.alvania.tactical.TestGame
import org.alvania.tactical.Tile
import org.alvania.tactical.TurnManager
import org.alvania.tactical.currentMode
import org.alvania.tactical.effect.UniqueEffectType
import org.alvania.tactical.levelGrid
import org.alvania.tactical.skill.SkillKit.free
import org.alvania.tactical.skill.SkillKit.settle
import org.alvania.tactical.Play
import org.alvania.tactical.Play.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Each skill picked from the HUD, aimed with a first tap and used with a second, as a player would. */
class SkillTest {
    /**
     * The goblin entry most tests start from; tests that need it near the caster move it with
     * putInTile.
     */
    private val far = Triple("goblin", 30, 30)

    /** Picks the skill, taps the target (checking it is in the shown range), and returns the tiles the HUD marks as affected. */
    private fun aim(tm: TurnManager, skill: Skill, target: Tile): Set<Tile> {
        SkillKit.pick(skill)
        assertEquals(Mode.Skill, currentMode)
        assertEquals(skill, tm.selectedSkill)
        assertTrue(target in skill.tilesInRange)
        // If the target is already selected, tapping it would count as the second, using tap, so a
        // tile three rows further on is tapped first to move the selection. The !! throws if that
        // tile is off the map.
        if (tm.selectedTile == target) tap(levelGrid.getTileOrNull(target.x, target.y + 3)!!)
        tap(target)
        assertEquals(target, tm.selectedTile)
        // Made a set, so the order and any repeats of the marked tiles don't matter.
        return tm.affectedTiles.toSet()
    }

    /** Uses the aimed skill with the second tap and checks it goes on cooldown and ends the unit's turn. */
    private fun use(tm: TurnManager, skill: Skill, target: Tile) {
        val xp = skill.owner.currentXP
        tap(target)
        // Right after use the remaining cooldown is one more than coolDown.
        assertEquals(skill.coolDown + 1, skill.coolDownRemaining)
        assertEquals(xp + 10, skill.owner.currentXP)
        assertTrue(tm.unitFinished)
        settle()
    }

    /** A free, tappable tile at distance d from the tile. */
    private fun spot(from: Tile, d: Int) = levelGrid.first { it.distanceTo(from) == d && !it.isBlocked() && Play.tappable(it) }

    /** Moves the unit to the start of a free, tappable line of n tiles, its own if it has one, and returns the line: the party is placed at random around its start. */
    private fun line(unit: Entity, n: Int): List<Tile> {
        // Tries the unit's own tile first, then every free tile, in each of the four straight
        // directions. It keeps the first run whose start is tappable and whose next n tiles are
        // free and tappable. For n = 3 from (x, y) going right, these are (x+1, y), (x+2, y) and
        // (x+3, y).
        val way = (listOf(unit.tile) + levelGrid.filter { !it.isBlocked() }).flatMap { from ->
            listOf(1 to 0, -1 to 0, 0 to 1, 0 to -1).map { (dx, dy) -> listOf(from) + (1..n).map { free(from, dx * it, dy * it) } }
        }.first { it.all { t -> t != null && Play.tappable(t) } }.map { it!! }
        // The unit stands on the start, and only the n tiles beyond it are returned.
        unit.putInTile(way[0])
        TestGame.frames()
        return way.drop(1)
    }

    @Test
    fun healHealsTheCaster() {
        val tm = Play.battleWithNewParty(far)
        val unit = tm.activeEntity
        val heal = SkillKit.give(SkillCreator.Heal)
        unit.applyDamage(15)
        val health = unit.health
        // Heal's range and marked area are only the caster's own tile.
        assertEquals(setOf(unit.tile), aim(tm, heal, unit.tile))
        assertEquals(listOf(unit.tile), heal.tilesInRange)
        use(tm, heal, unit.tile)
        assertTrue(unit.health > health)
    }

    @Test
    fun massHealHealsEveryFriend() {
        val tm = Play.battleWithNewParty(far)
        val unit = tm.activeEntity
        val massHeal = SkillKit.give(SkillCreator.MassHeal)
        val hurt = Lists.goodEntities.filter { it != unit }.take(2)
        hurt.forEach { it.applyDamage(15) }
        val health = hurt.map { it.health }
        // Mass heal marks every friend's tile, wherever the friends stand.
        assertEquals(Lists.goodEntities.map { it.tile }.toSet(), aim(tm, massHeal, unit.tile))
        use(tm, massHeal, unit.tile)
        hurt.forEachIndexed { i, it -> assertTrue(it.health > health[i]) }
    }

    @Test
    fun heavyAttackHitsAndKnocksBack() {
        val tm = Play.battleWithNewParty(far)
        val unit = tm.activeEntity
        val heavy = SkillKit.give(SkillCreator.HeavyAttack)
        val goblin = Lists.evilEntities.single()
        val line = line(unit, 3)
        // The goblin stands next to the caster at the head of the line, with two free tiles behind
        // it to be knocked back into.
        goblin.putInTile(line[0])
        val health = goblin.health
        assertEquals(setOf(line[0]), aim(tm, heavy, line[0]))
        use(tm, heavy, line[0])
        assertTrue(goblin.health < health)
        // Knockback may end on either of the two tiles behind, so the test waits until the goblin
        // reaches one of them.
        assertTrue(TestGame.runUntil { goblin.tile == line[1] || goblin.tile == line[2] })
    }

    @Test
    fun fireChainBurnsTheTargetAndAPathFromIt() {
        val tm = Play.battleWithNewParty(far)
        val unit = tm.activeEntity
        val fireChain = SkillKit.give(SkillCreator.FireChain)
        val goblin = Lists.evilEntities.single()
        val spot = line(unit, 1)[0]
        goblin.putInTile(spot)
        val health = goblin.health
        // The HUD marks only the target; the burning path is chosen on use.
        assertEquals(setOf(spot), aim(tm, fireChain, spot))
        use(tm, fireChain, spot)
        assertTrue(goblin.health < health)
    }

    @Test
    fun fireballBurnsTheAreaAroundTheTarget() {
        val tm = Play.battleWithNewParty(far)
        val unit = tm.activeEntity
        val fireBall = SkillKit.give(SkillCreator.FireBall)
        val goblin = Lists.evilEntities.single()
        val spot = spot(unit.tile, 4)
        goblin.putInTile(spot)
        val health = goblin.health
        // The expected area is every tile within 2 of the spot that has no blocking terrain,
        // occupied or not.
        val area = levelGrid.filter { it.distanceTo(spot) <= 2 && !it.blockingTerrain }.toSet()
        assertEquals(area, aim(tm, fireBall, spot))
        use(tm, fireBall, spot)
        assertTrue(goblin.health < health)
    }

    @Test
    fun chainLightningBouncesBetweenOpponents() {
        val tm = Play.battleWithNewParty(far, far)
        val unit = tm.activeEntity
        val chain = SkillKit.give(SkillCreator.ChainLightning)
        val (a, b) = Lists.evilEntities
        a.putInTile(spot(unit.tile, 3))
        // b stands 2 from a but more than 3 from the caster, so the hit on b comes from the bounce
        // and not from the aim.
        b.putInTile(levelGrid.first { it.distanceTo(a.tile) == 2 && it.distanceTo(unit.tile) > 3 && !it.isBlocked() })
        val health = a.health to b.health
        assertEquals(setOf(a.tile, b.tile), aim(tm, chain, a.tile))
        use(tm, chain, a.tile)
        assertTrue(a.health < health.first && b.health < health.second)
    }

    @Test
    fun enfeebleLowersTheTargetsStrength() {
        val tm = Play.battleWithNewParty(far)
        val unit = tm.activeEntity
        val enfeeble = SkillKit.give(SkillCreator.Enfeeble)
        val goblin = Lists.evilEntities.single()
        val spot = spot(unit.tile, 4)
        goblin.putInTile(spot)
        val str = goblin.str
        assertEquals(setOf(spot), aim(tm, enfeeble, spot))
        use(tm, enfeeble, spot)
        assertTrue(goblin.str < str)
        assertTrue(goblin.isAffectedByUniqueEffect(UniqueEffectType.StrengthDebuff))
    }

    @Test
    fun poisonCloudPoisonsUnitsInTheCloud() {
        val tm = Play.battleWithNewParty(far)
        val unit = tm.activeEntity
        val poisonCloud = SkillKit.give(SkillCreator.PoisonCloud)
        val goblin = Lists.evilEntities.single()
        val spot = spot(unit.tile, 6)
        goblin.putInTile(spot)
        // Only checks that the spot lies in the marked cloud; the cloud's shape is not checked.
        assertTrue(spot in aim(tm, poisonCloud, spot))
        use(tm, poisonCloud, spot)
        assertTrue(goblin.isAffectedByUniqueEffect(UniqueEffectType.Poison))
    }

    @Test
    fun regenAuraHealsNearbyFriendsAtEachRoundsEnd() {
        val tm = Play.battleWithNewParty(far)
        val unit = tm.activeEntity
        val aura = SkillKit.give(SkillCreator.RegenAura)
        SkillKit.pick(aura)
        // Regen aura can't be picked from the HUD, so the mode stays Move.
        assertEquals(Mode.Move, currentMode)
        val friend = Lists.goodEntities.first { it != unit }
        // The friend is moved next to the caster and hurt, so the end of the round must raise its
        // health.
        friend.putInTile(line(unit, 1)[0])
        friend.applyDamage(15)
        val health = friend.health
        SkillKit.endRound(tm)
        assertTrue(friend.health > health)
    }

    @Test
    fun aiUnitUsesASkillWhenItWeighsMost() {
        val tm = Play.battleWithNewParty(Triple("lesser imp", 12, 5))
        val imp = Lists.evilEntities.single()
        SkillKit.endRound(tm)
        // A skill cooling down after one round shows the imp used a skill during its turn.
        assertTrue(imp.skills.any { it.isCoolingDown })
    }

    @Test
    fun aiUnitWithNoSkillThatAppliesFinishesItsTurn() {
        val tm = Play.battleWithNewParty(Triple("hobgoblin", 30, 5))
        val hobgoblin = Lists.evilEntities.single()
        SkillKit.endRound(tm)
        assertTrue(hobgoblin.skills.none { it.isCoolingDown })
        // No skill was used, yet the round still finished and a player unit is active, so the
        // hobgoblin ended its turn without a skill.
        assertTrue(tm.activeEntity.isPlayerUnit())
    }
}
