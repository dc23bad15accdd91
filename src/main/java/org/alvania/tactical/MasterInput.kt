/*
 * Handles keyboard, touch and scroll input for the tactical map. Key presses and releases are
 * recorded in the shared GameInput.pressed table, so shiftDown and ctrlDown can read modifier
 * state during later events. Each key is then mapped to a gameplay or debug action, and any key
 * not listed goes to settings. A touch is converted through the camera to the nearest grid tile
 * and handled according to currentMode: the first tap selects a tile, and a second tap on the
 * already selected tile performs the move, attack or skill.
 */
package org.alvania.tactical

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.Input.Keys.*
import com.badlogic.gdx.InputAdapter
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Json
import org.alvania.tactical.item.ItemCreator
import org.alvania.tactical.serialize.SerialEntity
import org.alvania.tactical.ui.menu.inventoryMenu
import org.alvania.tactical.utils.Debug
import org.alvania.tactical.utils.log
import org.alvania.tactical.utils.combatLog

class MasterInput : InputAdapter() {

    /**
     * Scratch vector reused by touchDown so that no object is allocated per touch; each call
     * overwrites it.
     */
    val tmp = Vector2()
    /**
     * This is the same array object as GameInput.pressed, indexed by keycode, so writes made here
     * are visible wherever that table is read.
     */
    val pressed = GameInput.pressed

    val shiftDown: Boolean
        get() {
            return pressed[SHIFT_LEFT] || pressed[SHIFT_RIGHT]
        }

    val ctrlDown: Boolean
        get() {
            return pressed[CONTROL_LEFT] || pressed[CONTROL_RIGHT]
        }

    /**
     * The key is marked as held before dispatch, so it stays held until keyUp clears it.
     */
    override fun keyDown(keycode: Int): Boolean {
        pressed[keycode] = true
        log("keyDown: ${Keys.toString(keycode)} ($keycode)")
        when (keycode) {
            SPACE -> {
                turnManager.unitFinished = true
            }
            E -> {
                // The XP amount scales with modifiers: 100 plain, 1000 with shift or ctrl, and
                // 10000 with both. It goes to the entity on the selected tile, and nothing happens
                // if there is no tile or no entity.
                var amt = 100
                if (shiftDown) {
                    amt *= 10
                }
                if (ctrlDown) {
                    amt *= 10
                }
                turnManager.selectedTile?.let {
                    it.entity?.let {
                        it.xp.adjustXP(amt)
                    }
                }
            }
            L -> {
                val duration = 5000L
                val color = Color(0.5f, 1f, 0.5f, 1f)
                val distance = 20f
                // The light is placed at the mouse position in world coordinates rather than
                // screen coordinates.
                val mouse = worldMouse
                lights.createExpiring(duration, color, distance, mouse.x, mouse.y)
            }
            D -> {
                lights.dayTime = lights.dayTime.cycleNext()
            }
            P -> {
                main.paused = !main.paused
            }
            F -> {
                view.factionHighlightsEnabled = !view.factionHighlightsEnabled
            }
            I -> {
                if (turnManager.selectedTile?.entity != null) {
                    inventoryMenu.toggle()
                } else {
                    combatLog("No unit selected, use the '?' button to select a unit")
                }
            }
            X -> {
                turnManager.selectedTile?.entity?.let { ent ->
                    val items = arrayOf("short sword", "hand axe", "short bow", "spear")
                    for (itemName in items) {
                        val item = ItemCreator.createFromName(itemName)
                        ent.inventory.add(item)
                    }
                } ?: combatLog("no entity to add test items to!")
            }
            J -> {
                // Serializes the active entity to JSON, prints it, then parses it back and prints
                // the result, so the round trip can be compared by eye.
                val ser = SerialEntity.create(turnManager.activeEntity)
                val json = Json()
                val jsonString = json.prettyPrint(ser)
                println(jsonString)
                val deSer = json.fromJson(SerialEntity::class.java, jsonString)
                println("deSer class: ${deSer.javaClass}")
                println("$deSer")
            }
            A -> Debug.togglePlayerUnitsAI()
            // The !! throws if nearestTile returns null for the unprojected mouse position.
            N -> turnManager.selectedTile =
                 levelGrid.nearestTile(camera.unproject(mousePos()))!!
            F11 -> {
                view.autoPanEnabled = !view.autoPanEnabled
                println("Camera Auto-Pan: ${view.autoPanEnabled}")
            }
            F12 -> openDebugMenu()
            else -> settings.keyDown(keycode)
        }
        // Returning false leaves the key event unconsumed for any other libGDX input processor.
        return false
    }

    override fun keyUp(keycode: Int): Boolean {
        // Clearing the flag is what makes shiftDown and ctrlDown report false after the key is
        // released.
        pressed[keycode] = false
        return false
    }

    override fun touchDown(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
        tmp.set(screenX.toFloat(), screenY.toFloat())
        // Unprojecting rewrites tmp in place from screen coordinates to world coordinates.
        camera.unproject(tmp)
        val touchedTile = levelGrid.nearestTile(tmp)
        // A touch that maps to no tile changes nothing, yet it is still reported as handled.
        touchedTile?.let { touchedTile ->

            fun select(inRange: Boolean, action: () -> Unit) {
                // A tap outside range clears the selection instead of keeping the previous tile
                // selected.
                if (!inRange) {
                    turnManager.selectedTile = null // deselect anything outside of range
                } else {
                    // if touched tile is already selected, perform current action (move, attack, etc)
                    if (touchedTile == turnManager.selectedTile) {
                        action()
                    } else {
                        turnManager.selectedTile = touchedTile
                    }
                }
            }
            when (currentMode) {
                Mode.Info -> {
                    // Info mode selects any touched tile without a range check and never triggers
                    // an action.
                    turnManager.selectedTile = touchedTile
                }
                Mode.Move -> {
                    // The move range is read from Djikstra.reachable, so it only reflects whatever
                    // reachable set was last computed.
                    val inRange = Djikstra.reachable.contains(touchedTile)
                    select(inRange) { turnManager.move(touchedTile) }
                }
                Mode.Attack -> {
                    val inRange = turnManager.tilesInAttackRange.contains(touchedTile)
                    select(inRange) { turnManager.attack(touchedTile) }
                }
                Mode.Skill -> {
                    // Skill mode requires a selected skill; the !! throws if none is set.
                    val skill = turnManager.selectedSkill!!
                    val inRange = skill.tilesInRange.contains(touchedTile)
                    select(inRange) { skill.use(touchedTile) }
                    if (turnManager.selectedTile == null) {
                    }
                }
            }
        }
        // Every touch is consumed, including touches that hit no tile.
        return true
    }

    override fun touchUp(screenX: Int, screenY: Int, pointer: Int, button: Int): Boolean {
        return false
    }

    override fun scrolled(amountX: Float, amountY: Float): Boolean {
        // The scroll delta is scaled by 0.1, so one wheel notch of amountY = 1 passes 0.1 to
        // adjustZoom.
        view.adjustZoom(amountY * 0.1f)
        return true
    }
}
