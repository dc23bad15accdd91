package org.alvania.tactical.core

import org.alvania.tactical.Play
import org.alvania.tactical.AStar
import org.alvania.tactical.Djikstra
import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.LevelGrid
import org.alvania.tactical.Physics
import org.alvania.tactical.TestGame
import org.alvania.tactical.Tile
import org.alvania.tactical.entity.entityTemplates
import org.alvania.tactical.levelGrid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Paths and ranges on an open 8x8 grid with a wall at x = 3, y 0..5. */
class PathTest {
    private lateinit var unit: Entity

    private fun t(x: Int, y: Int): Tile = levelGrid[y][x]
    private fun List<Tile>.xy() = map { it.x to it.y }

    @Before
    fun grid() {
        TestGame.start()
        Play.leave()
        // no walls left from a battle's level
        Physics.world.getBodies(Physics.bodies)
        Physics.bodies.forEach { Physics.world.destroyBody(it) }
        levelGrid = LevelGrid(8, 8)
        for (y in 0..5) t(3, y).blockingTerrain = true
        unit = Entity(Faction.Good, entityTemplates["goblin"]!!, "walker")
        unit.putInTile(t(1, 1))
    }

    @Test
    fun aStarPathHoldsEachStepOnceWithoutTheStart() {
        val path = AStar.findPath(unit, t(1, 1).pathNode, t(1, 4).pathNode)!!
        assertEquals(listOf(1 to 2, 1 to 3, 1 to 4), path.toList().xy())
        // round the wall: every step is one tile, none blocked, and it ends on the goal
        val around = AStar.findPath(unit, t(1, 1).pathNode, t(5, 1).pathNode)!!.toList()
        assertEquals(5 to 1, around.last().x to around.last().y)
        (listOf(t(1, 1)) + around).zipWithNext().forEach { (a, b) -> assertEquals(1, a.distanceTo(b)) }
        assertFalse(around.any { it.isBlocked() })
        assertEquals(14, around.size)
        // rangeThreshold 1 stops next to the goal; shortenPath keeps the moves left
        assertEquals(listOf(1 to 2, 1 to 3), AStar.findPath(unit, t(1, 1).pathNode, t(1, 4).pathNode, 1)!!.toList().xy())
        val shortened = AStar.findPath(unit, t(1, 1).pathNode, t(5, 1).pathNode)!!
        AStar.shortenPath(shortened, 3)
        assertEquals(around.take(3), shortened.toList())
        // a cheaper way to a tile already queued, found later, still wins: 16 steps, not 18
        t(5, 1).blockingTerrain = true
        t(6, 1).blockingTerrain = true
        assertEquals(16, AStar.findPath(unit, t(1, 1).pathNode, t(6, 0).pathNode)!!.size)
    }

    @Test
    fun aStarFindsNoPathIntoAClosedPocket() {
        for ((x, y) in listOf(0 to 5, 1 to 6, 0 to 7)) t(x, y).blockingTerrain = true
        assertNull(AStar.findPath(unit, t(1, 1).pathNode, t(0, 6).pathNode))
    }

    @Test
    fun djikstraReachesTilesWithinTheUnitsMovesAndBuildsThePath() {
        unit.remainingMoves = 3
        Djikstra.refresh(unit)
        val reach = Djikstra.reachable.toList()
        assertFalse(reach.contains(unit.tile))
        assertTrue(reach.all { !it.isBlocked() })
        // the wall costs the way round: (4,1) is 3 tiles off but farther to walk
        assertTrue(reach.contains(t(1, 4)))
        assertFalse(reach.contains(t(4, 1)))
        assertFalse(reach.contains(t(1, 5)))
        assertEquals(listOf(1 to 2, 1 to 3, 1 to 4), Djikstra.buildPath(t(1, 4)).toList().xy())
        assertTrue(Djikstra.buildPath(t(4, 1)).isEmpty)
    }

    @Test
    fun rangeCountsTilesAndWallsBlockTheView() {
        val inRange = t(2, 2).tilesWithinRange(2).toList()
        assertTrue(inRange.containsAll(listOf(t(2, 0), t(0, 2), t(2, 2))))
        assertFalse(inRange.contains(t(0, 0)))
        assertFalse(inRange.contains(t(3, 2)))
        assertFalse(t(2, 2).tilesWithinRange(1, excludeSelf = true).contains(t(2, 2)))
        // a pillar at (5,6) hides (6,5) from (4,7), 4 tiles off, but not (7,7)
        t(5, 6).blockingTerrain = true
        val seen = t(4, 7).tilesWithinRange(4)
        assertTrue(seen.contains(t(7, 7)))
        assertFalse(seen.contains(t(6, 5)))
        assertTrue(unit.tilesInAttackRange().contains(t(1, 2)))
    }
}
