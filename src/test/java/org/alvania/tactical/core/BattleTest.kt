/*
 * End-to-end battle tests that drive the headless game through Play. Each test starts a level-1
 * battle with one goblin at a given tile, then taps, clicks or presses keys as a player would. It
 * then checks the game state, using runUntil where animations or turn changes take frames. They
 * cover map and HUD setup, the two-tap move and attack flows, ending turns, the AI approaching and
 * attacking, and leaving through the HUD.
 */
package org.alvania.tactical.core

import org.alvania.tactical.Play
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.alvania.tactical.Djikstra
import org.alvania.tactical.Lists
import org.alvania.tactical.Mode
import org.alvania.tactical.Movement
import org.alvania.tactical.Physics
import org.alvania.tactical.TestGame
import org.alvania.tactical.Tile
import org.alvania.tactical.art
import org.alvania.tactical.blockedTiles
import org.alvania.tactical.currentMode
import org.alvania.tactical.currentScreen
import org.alvania.tactical.hud
import org.alvania.tactical.inputPath
import org.alvania.tactical.levelGrid
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.openMenus
import org.alvania.tactical.playerData
import org.alvania.tactical.ui.menu.recruitMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BattleTest {
    @Test
    fun startingABattleShowsLevelUnitsAndHud() {
        // One goblin stands at (20,20), and the party starts around (5,5).
        val tm = Play.battle(20 to 20)
        assertEquals(Screen.Battle, currentScreen)
        val png = Pixmap(Gdx.files.internal("levels/1.png"))
        // The grid takes its size from the level image, one tile per pixel.
        assertEquals(png.width to png.height, levelGrid.width to levelGrid.height)
        assertTrue(blockedTiles.size > 0)
        // This counts every party unit plus the single goblin.
        assertEquals(playerData.units.size + 1, Lists.entities.size)
        // Each entity and its tile must point at each other.
        Lists.entities.forEach { assertEquals(it, it.tile.entity) }
        assertTrue(tm.activeEntity.isPlayerUnit())
        // Move, Attack, Info, End and the unit's skills; debug, >> and Exit top left
        assertTrue(hud.buttonsTable.children.size >= 4)
        assertEquals(listOf(">>", "Exit"), hud.topLeftTable.children.filterIsInstance<TextButton>().map { it.text.toString() })
        // a second battle's world holds only its own walls
        Play.battle(20 to 20)
        // Any body left over from the first battle would make the count larger than the number of
        // blocked tiles.
        assertEquals(blockedTiles.size, Physics.world.bodyCount)
    }

    @Test
    fun moveModeTwoTapsWalkTheShownPath() {
        val tm = Play.battle(30 to 30)
        val unit = tm.activeEntity
        val moves = unit.remainingMoves
        assertEquals(Mode.Move, currentMode)
        // the shown range keeps its own colour (drawn at 0.6 alpha) from frame to frame
        TestGame.frames(20)
        assertEquals(Color(1f, 1f, 1f, 0.6f), art.blueSquare.color)
        // This tile is on screen but out of move range, so tapping it must select nothing.
        val far = levelGrid.first { !it.reachable && it.tappable() }
        Play.tap(far)
        assertNull(tm.selectedTile)
        // The farthest reachable tile gives the longest path to check.
        val target = Djikstra.reachable.filter { it.tappable() }.maxByOrNull { it.distanceTo(unit.tile) }!!
        Play.tap(target)
        assertEquals(target, tm.selectedTile)
        val path = inputPath.toList()
        assertEquals(target, path.last())
        // The path leaves out the unit's own tile and ends on the target, so its length is at most
        // the remaining moves.
        assertTrue(path.size in 1..moves)
        assertEquals(1, path.first().distanceTo(unit.tile))
        // A second tap on the selected tile confirms the move and starts the walk.
        Play.tap(target)
        assertTrue(Movement.active)
        TestGame.runUntil { !Movement.active }
        assertEquals(target, unit.tile)
        assertEquals(unit, target.entity)
    }

    @Test
    fun attackModeTwoTapsAttackAnEnemyInRange() {
        val tm = Play.battle(30 to 30)
        val unit = tm.activeEntity
        val goblin = Lists.evilEntities.single()
        // The party is placed at random around its start, so the unit moves beside a free, tappable tile first.
        val stand = { s: Tile -> s.neighbors.firstOrNull { it == unit.tile || it?.isBlocked() == false } }
        // The goblin's tile must be free, tappable and next to such a standing tile.
        val spot = levelGrid.first { !it.isBlocked() && it.tappable() && stand(it) != null }
        unit.putInTile(stand(spot)!!)
        goblin.putInTile(spot)
        Djikstra.refresh(unit) // as after any move
        // This recomputes the attack range from the unit's new spot.
        tm.updateTilesInAttackRange()
        val health = goblin.health
        // The HUD's second button is Attack.
        Play.click(hud.buttonsTable.children[1])
        assertEquals(Mode.Attack, currentMode)
        Play.tap(spot)
        // The first tap only selects the target, so no damage is done yet.
        assertEquals(health, goblin.health)
        TestGame.frames()
        // After one frame the selection box turns red over the chosen target.
        assertEquals(Color.RED, art.selectionBox.color)
        Play.tap(spot)
        assertTrue(unit.alreadyActed)
        assertTrue(tm.unitFinished)
        // Damage lands later, after the attack plays out, so the test waits for it.
        assertTrue(TestGame.runUntil { goblin.health < health })
        assertTrue(TestGame.runUntil { tm.activeEntity != unit })
    }

    @Test
    fun spaceAndEndEndTheUnitsTurnAndTheNextUnitActs() {
        val tm = Play.battle(30 to 30)
        val first = tm.activeEntity
        // Space ends the active unit's turn at once.
        Play.key(Input.Keys.SPACE)
        assertTrue(tm.unitFinished)
        assertTrue(TestGame.runUntil { tm.activeEntity != first })
        val second = tm.activeEntity
        // The test relies on a second party unit acting before the goblin.
        assertTrue(second.isPlayerUnit())
        Play.click(Play.button(hud.buttonsTable, "End"))
        assertTrue(TestGame.runUntil { tm.activeEntity != second })
        // The turn moved on again instead of going back to the first unit.
        assertNotEquals(first, tm.activeEntity)
    }

    @Test
    fun aiUnitsMoveTowardsAndAttackTheParty() {
        // The goblin starts 9 tiles east of the party start.
        val tm = Play.battle(14 to 5)
        val goblin = Lists.evilEntities.single()
        val party = Lists.goodEntities
        // This is the distance from the goblin to the nearest party unit.
        fun gap() = party.minOf { it.distanceTo(goblin.tile) }
        fun partyHealth() = party.sumOf { it.health }
        val startGap = gap()
        val health = partyHealth()
        val attacked = TestGame.runUntil(20000) {
            // Party units end their turns at once, so only the goblin acts; each frame checks
            // whether the party has lost health.
            if (tm.activeEntity.isPlayerUnit() && !tm.unitFinished) Play.key(Input.Keys.SPACE)
            partyHealth() < health
        }
        assertTrue(attacked)
        assertTrue(gap() < startGap)
        // The goblin ended within its attack range of at least one party unit.
        assertTrue(gap() <= goblin.attackRange)
    }

    @Test
    fun hudExitLeavesTheBattle() {
        val tm = Play.battle(30 to 30)
        Play.click(Play.button(hud.topLeftTable, "Exit"))
        // Exit ends the battle and clears all entities.
        assertFalse(tm.inBattle)
        assertTrue(Lists.entities.isEmpty())
        // Leaving opens the recruit menu, and the main menu shows only once that menu is closed.
        assertTrue(openMenus.contains(recruitMenu, true))
        recruitMenu.close()
        assertEquals(Screen.MainMenu, currentScreen)
    }
}

/**
 * This lets the tile filters above call tile.tappable().
 */
private fun org.alvania.tactical.Tile.tappable() = Play.tappable(this)
