/*
 * Tests the battle's keyboard, mouse and touch controls by feeding events into the game's input
 * multiplexer, either through Play or directly. Each test starts a fresh battle with a goblin at
 * (30,30). It then checks the setting, pause state, menu, camera target or debug effect the input
 * should change.
 */
package org.alvania.tactical.core

import org.alvania.tactical.Play
import com.badlogic.gdx.Input
import org.alvania.tactical.Lists
import org.alvania.tactical.TestGame
import org.alvania.tactical.camera
import org.alvania.tactical.gameInput
import org.alvania.tactical.HUD
import org.alvania.tactical.hud
import org.alvania.tactical.main
import org.alvania.tactical.playerData
import org.alvania.tactical.settings
import org.alvania.tactical.turnManager
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.ui.menu.inventoryMenu
import org.alvania.tactical.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ControlsTest {
    @Test
    fun speedButtonAndSlashToggleFastAnimations() {
        Play.battle(30 to 30)
        val fast = settings.fastAnimations.value
        // The >> button and the slash key each flip the same setting.
        Play.click(Play.button(hud.topLeftTable, ">>"))
        assertEquals(!fast, settings.fastAnimations.value)
        Play.key(Input.Keys.SLASH)
        assertEquals(fast, settings.fastAnimations.value)
    }

    @Test
    fun pPausesTurns() {
        val tm = Play.battle(30 to 30)
        val first = tm.activeEntity
        Play.key(Input.Keys.P)
        assertTrue(main.paused)
        // While paused, an ended turn is not passed on; 60 frames is one second at the mock's 1/60
        // s delta.
        Play.key(Input.Keys.SPACE)
        TestGame.frames(60)
        assertEquals(first, tm.activeEntity)
        Play.key(Input.Keys.P)
        assertFalse(main.paused)
        // Unpausing lets the ended turn go through.
        assertTrue(TestGame.runUntil { tm.activeEntity != first })
    }

    @Test
    fun iWithNoUnitSelectedOpensNoInventory() {
        Play.battle(30 to 30)
        // This forces the case where no unit is selected.
        turnManager.selectedTile = null
        Play.key(Input.Keys.I)
        TestGame.frames()
        assertFalse(inventoryMenu.isOpen)
        // Instead of opening the inventory, the refusal is written to the combat log.
        assertTrue(HUD.combatLogItems.last().startsWith("No unit selected"))
    }

    @Test
    fun arrowKeysWheelDragAndPinchPanAndZoom() {
        Play.battle(30 to 30)
        val input = gameInput.multiplexer
        val x = view.desiredPan.x
        input.keyDown(Input.Keys.LEFT)
        // A held arrow key pans on each frame, so three frames must move the target to the left.
        TestGame.frames(3)
        input.keyUp(Input.Keys.LEFT)
        assertTrue(view.desiredPan.x < x)

        val zoom = view.desiredZoom
        input.scrolled(0f, 1f)
        // One wheel step adds 0.04 to the target zoom.
        assertEquals(zoom + 0.04f, view.desiredZoom, 1e-4f)

        // drag the map 200 px to the right: the view moves left by as many world units
        val panX = view.desiredPan.x
        // This is the number of world units per dragged pixel, matching the pan scale in
        // CustomGestureListener.
        val scale = camera.zoom * 0.05f
        input.touchDown(600, 300, 0, Input.Buttons.LEFT)
        input.touchDragged(700, 300, 0)
        input.touchDragged(800, 300, 0)
        input.touchUp(800, 300, 0, Input.Buttons.LEFT)
        // Two drags of 100 px add up to 200; at zoom 1 the pan drops by 200 * 0.05 = 10 units.
        assertEquals(panX - 200 * scale, view.desiredPan.x, 1e-3f)

        // spread two fingers: zoom in
        val before = view.desiredZoom
        input.touchDown(600, 300, 0, Input.Buttons.LEFT)
        // The second pointer starts 100 px from the first, and dragging it to 900 widens the gap
        // to 300. zoom() turns that into adjustZoom((100 - 300) / 1280), about -0.16.
        input.touchDown(700, 300, 1, Input.Buttons.LEFT)
        input.touchDragged(900, 300, 1)
        input.touchUp(900, 300, 1, Input.Buttons.LEFT)
        input.touchUp(600, 300, 0, Input.Buttons.LEFT)
        assertTrue(view.desiredZoom < before)
    }

    @Test
    fun f12AndDebugButtonOpenTheDebugMenu() {
        Play.battle(30 to 30)
        val gold = playerData.gold
        Play.key(Input.Keys.F12)
        TestGame.frames()
        // F12 opens a message window titled Debug Menu.
        assertEquals("Debug Menu", Play.windowText())
        Play.clickWindowButton("Gold")
        assertEquals(gold + 10000, playerData.gold)
        // The Gold button also closes the window.
        assertTrue(MessageWindow.list.isEmpty)

        val unit = playerData.units.first()
        val level = unit.xp.level
        // The first child of the top-left table is the debug button.
        Play.click(hud.topLeftTable.children.first())
        TestGame.frames()
        Play.clickWindowButton("XP")
        assertTrue(unit.xp.level > level)

        Play.click(hud.topLeftTable.children.first())
        TestGame.frames()
        // Destroy removes every enemy.
        Play.clickWindowButton("Destroy")
        assertTrue(Lists.evilEntities.isEmpty())
    }
}
