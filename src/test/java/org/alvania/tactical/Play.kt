package org.alvania.tactical

import com.badlogic.gdx.Input
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.alvania.tactical.entity.entityTemplates
import org.alvania.tactical.mission.MissionData
import org.alvania.tactical.mission.MissionUnit
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.ui.menu.screen.Screen

/** Plays the game as a player would: battles, taps, clicks and keys through the game's input. */
internal object Play {
    /** Leaves whatever a test left open, then starts a battle on level 1: the party at (5,5), goblins at enemyAt. */
    fun battle(vararg enemyAt: Pair<Int, Int>): TurnManager {
        TestGame.start()
        return battle(enemyAt.map { (x, y) -> MissionUnit().apply { startX = x; startY = y } })
    }

    /** The same with the given enemies, and fast animations on. */
    fun battle(enemies: List<MissionUnit>): TurnManager {
        TestGame.start()
        leave()
        if (!settings.fastAnimations.value) settings.fastAnimations.toggle()
        val data = MissionData("test battle", 1)
        data.playerStartX = 5
        data.playerStartY = 5
        enemies.forEach { data.enemies.add(it) }
        val tm = TestGame.battle(data)
        TestGame.runUntil { camera.position.dst(view.desiredPan.x, view.desiredPan.y, 0f) < 0.2f }
        TestGame.frames()
        return tm
    }

    /** Leaves any battle, then starts one with a new party and enemies by template at (x, y). */
    fun battleWithNewParty(vararg enemies: Triple<String, Int, Int>): TurnManager {
        TestGame.start()
        leave()
        PlayerData.createDefaultParty(playerData)
        return battle(enemies.map { (name, x, y) -> MissionUnit().apply { template = entityTemplates[name]!!; startX = x; startY = y } })
    }

    fun leave() {
        MessageWindow.list.toList().forEach { it.remove() }
        while (openMenus.size > 0) openMenus.first().close()
        if (currentScreen == Screen.Battle) main.endBattle(StageResult(StageOutcome.Draw, ""))
        while (openMenus.size > 0) openMenus.first().close()
        main.paused = false
    }

    /** Where a tile shows on the screen, in input coordinates (y down). */
    fun screenOf(tile: Tile): Vector2 {
        val v = camera.project(Vector3(tile.xf, tile.yf, 0f))
        return Vector2(v.x, screenHeight - v.y)
    }

    /** On screen and not under a HUD widget, so a tap reaches the map. */
    fun tappable(tile: Tile): Boolean {
        val s = screenOf(tile)
        if (s.x < 0 || s.y < 0 || s.x >= screenWidth || s.y >= screenHeight) return false
        val stageXY = hud.stage.screenToStageCoordinates(Vector2(s))
        return hud.stage.hit(stageXY.x, stageXY.y, true) == null
    }

    fun tap(tile: Tile) {
        val s = screenOf(tile)
        gameInput.multiplexer.touchDown(s.x.toInt(), s.y.toInt(), 0, Input.Buttons.LEFT)
        gameInput.multiplexer.touchUp(s.x.toInt(), s.y.toInt(), 0, Input.Buttons.LEFT)
    }

    fun click(actor: Actor) {
        val s = actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
        gameInput.multiplexer.touchDown(s.x.toInt(), s.y.toInt(), 0, Input.Buttons.LEFT)
        gameInput.multiplexer.touchUp(s.x.toInt(), s.y.toInt(), 0, Input.Buttons.LEFT)
    }

    fun key(keycode: Int) {
        gameInput.multiplexer.keyDown(keycode)
        gameInput.multiplexer.keyUp(keycode)
    }

    fun button(group: Group, text: String): TextButton =
            group.children.filterIsInstance<TextButton>().first { it.text.toString() == text }

    /** The newest message window's text. */
    fun windowText(): String = MessageWindow.list.last().window.children.filterIsInstance<Label>()
            .joinToString("\n") { it.text.toString() }

    fun clickWindowButton(text: String) {
        TestGame.frames()
        click(button(MessageWindow.list.last().buttons, text))
    }
}
