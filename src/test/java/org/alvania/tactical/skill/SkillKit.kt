package org.alvania.tactical.skill

import com.badlogic.gdx.Input
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.Actor
import org.alvania.tactical.QueuedAction
import org.alvania.tactical.StageOutcome
import org.alvania.tactical.StageResult
import org.alvania.tactical.TestGame
import org.alvania.tactical.Tile
import org.alvania.tactical.TurnManager
import org.alvania.tactical.camera
import org.alvania.tactical.currentScreen
import org.alvania.tactical.delayedActions
import org.alvania.tactical.entity.entityTemplates
import org.alvania.tactical.gameInput
import org.alvania.tactical.hud
import org.alvania.tactical.levelGrid
import org.alvania.tactical.main
import org.alvania.tactical.mission.MissionData
import org.alvania.tactical.mission.MissionUnit
import org.alvania.tactical.openMenus
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.playerData
import org.alvania.tactical.screenHeight
import org.alvania.tactical.screenWidth
import org.alvania.tactical.settings
import org.alvania.tactical.turnManager
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.view
import org.junit.Assert.assertTrue

/** Battles for the skill tests, played through the HUD and taps as a player would. */
internal object SkillKit {
    /** Leaves any battle, then starts one on level 1 with fast animations: a new party at (5,5), enemies by template at (x, y). */
    fun battle(vararg enemies: Triple<String, Int, Int>): TurnManager {
        TestGame.start()
        MessageWindow.list.toList().forEach { it.remove() }
        while (openMenus.size > 0) openMenus.first().close()
        if (currentScreen == Screen.Battle) main.endBattle(StageResult(StageOutcome.Draw, ""))
        while (openMenus.size > 0) openMenus.first().close()
        main.paused = false
        if (!settings.fastAnimations.value) settings.fastAnimations.toggle()
        PlayerData.createDefaultParty(playerData)
        val data = MissionData("skill test", 1)
        data.playerStartX = 5
        data.playerStartY = 5
        for ((name, x, y) in enemies) {
            data.enemies.add(MissionUnit().apply { template = entityTemplates[name]!!; startX = x; startY = y })
        }
        val tm = TestGame.battle(data)
        TestGame.runUntil { camera.position.dst(view.desiredPan.x, view.desiredPan.y, 0f) < 0.2f }
        TestGame.frames()
        return tm
    }

    /** Gives the active unit this one skill, made the way its template makes skills, and shows it on the HUD. */
    fun give(creator: SkillCreator): Skill {
        val unit = turnManager.activeEntity
        unit.skills.clear()
        val skill = creator.create(unit)
        unit.skills.add(skill)
        hud.dirty = true
        TestGame.frames()
        return skill
    }

    /** Clicks the skill's HUD button (after Move, Attack, Info and End). */
    fun pick(skill: Skill) {
        TestGame.frames()
        click(hud.buttonsTable.children[4 + skill.owner.skills.indexOf(skill, true)])
        TestGame.frames()
    }

    /** On screen and not under a HUD widget, so a tap reaches the map. */
    fun tappable(tile: Tile): Boolean {
        val v = camera.project(Vector3(tile.xf, tile.yf, 0f))
        if (v.x < 0 || v.y < 0 || v.x >= screenWidth || v.y >= screenHeight) return false
        val s = hud.stage.screenToStageCoordinates(Vector2(v.x, screenHeight - v.y))
        return hud.stage.hit(s.x, s.y, true) == null
    }

    fun tap(tile: Tile) {
        val v = camera.project(Vector3(tile.xf, tile.yf, 0f))
        val x = v.x.toInt()
        val y = (screenHeight - v.y).toInt()
        gameInput.multiplexer.touchDown(x, y, 0, Input.Buttons.LEFT)
        gameInput.multiplexer.touchUp(x, y, 0, Input.Buttons.LEFT)
    }

    fun click(actor: Actor) {
        val s = actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
        gameInput.multiplexer.touchDown(s.x.toInt(), s.y.toInt(), 0, Input.Buttons.LEFT)
        gameInput.multiplexer.touchUp(s.x.toInt(), s.y.toInt(), 0, Input.Buttons.LEFT)
    }

    /** Runs frames until every delayed and queued skill effect has run. */
    fun settle() = assertTrue(TestGame.runUntil { QueuedAction.empty && !delayedActions.hasActions() })

    /** Ends every player unit's turn with End (AI units act on their own) until the round is over. */
    fun endRound(tm: TurnManager) {
        val turn = tm.turnNum
        assertTrue(TestGame.runUntil(20000) {
            if (tm.turnNum == turn && tm.activeEntity.isPlayerUnit() && !tm.unitFinished) {
                TestGame.frames()
                click(hud.buttonsTable.children[3])
            }
            tm.turnNum > turn
        })
        settle()
    }

    /** The tile (dx, dy) away, if it is on the map and free. */
    fun free(from: Tile, dx: Int, dy: Int): Tile? = levelGrid.getTileOrNull(from.x + dx, from.y + dy)?.takeIf { !it.isBlocked() }
}
