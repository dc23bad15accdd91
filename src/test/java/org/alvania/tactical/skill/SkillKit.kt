package org.alvania.tactical.skill

import org.alvania.tactical.Play
import org.alvania.tactical.QueuedAction
import org.alvania.tactical.TestGame
import org.alvania.tactical.Tile
import org.alvania.tactical.TurnManager
import org.alvania.tactical.delayedActions
import org.alvania.tactical.hud
import org.alvania.tactical.levelGrid
import org.alvania.tactical.turnManager
import org.junit.Assert.assertTrue

/** Skills for the skill tests, given, picked and played through the HUD and taps as a player would. */
internal object SkillKit {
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
        Play.click(hud.buttonsTable.children[4 + skill.owner.skills.indexOf(skill, true)])
        TestGame.frames()
    }

    /** Runs frames until every delayed and queued skill effect has run. */
    fun settle() = assertTrue(TestGame.runUntil { QueuedAction.empty && !delayedActions.hasActions() })

    /** Ends every player unit's turn with End (AI units act on their own) until the round is over. */
    fun endRound(tm: TurnManager) {
        val turn = tm.turnNum
        assertTrue(TestGame.runUntil(20000) {
            if (tm.turnNum == turn && tm.activeEntity.isPlayerUnit() && !tm.unitFinished) {
                TestGame.frames()
                Play.click(hud.buttonsTable.children[3])
            }
            tm.turnNum > turn
        })
        settle()
    }

    /** The tile (dx, dy) away, if it is on the map and free. */
    fun free(from: Tile, dx: Int, dy: Int): Tile? = levelGrid.getTileOrNull(from.x + dx, from.y + dy)?.takeIf { !it.isBlocked() }
}
