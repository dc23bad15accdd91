/*
 * Checks how a battle ends: the win and loss message windows, the move to the recruit menu on
 * Exit, the rules that turn the factions left in the lists into an outcome, and status effect
 * ticks at turn end. endWindowAfter runs a kill step, then runs frames until a message window
 * opens and returns its text for the assertions.
 */
package org.alvania.tactical.core

import org.alvania.tactical.Play
import com.badlogic.gdx.Input
import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.Lists
import org.alvania.tactical.StageOutcome
import org.alvania.tactical.TestGame
import org.alvania.tactical.currentScreen
import org.alvania.tactical.defaultWinLossConditions
import org.alvania.tactical.entity.AppliedEffect
import org.alvania.tactical.entity.entityTemplates
import org.alvania.tactical.openMenus
import org.alvania.tactical.turnManager
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.ui.menu.recruitMenu
import org.alvania.tactical.ui.menu.screen.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OutcomeTest {
    /**
     * The test fails here if no window shows up before TestGame.runUntil gives up.
     */
    private fun endWindowAfter(kill: () -> Unit): String {
        kill()
        assertTrue(TestGame.runUntil { MessageWindow.list.size > 0 })
        return Play.windowText()
    }

    @Test
    fun winAndLossWindowsShowGoldAndXpAndExitToTheRecruitMenu() {
        Play.battle(30 to 30)
        // the outcome is checked when a unit's turn ends
        val win = endWindowAfter { Lists.evilEntities.forEach { it.applyDamage(9999) }; Play.key(Input.Keys.SPACE) }
        // The window text is passed as the message, so a failing check prints all of it. The XP
        // figure must start with a nonzero digit.
        assertTrue(win, win.startsWith("Win\nGold earned: ") && Regex("XP earned: [1-9]").containsMatchIn(win))
        Play.clickWindowButton("Exit")
        assertFalse(turnManager.inBattle)
        // Closing the recruit menu afterwards must lead back to the main menu screen.
        assertTrue(openMenus.contains(recruitMenu, true))
        recruitMenu.close()
        assertEquals(Screen.MainMenu, currentScreen)

        Play.battle(30 to 30)
        // No key press is made here, because killing the good units alone is expected to open the
        // loss window.
        val loss = endWindowAfter { Lists.goodEntities.forEach { it.applyDamage(9999) } }
        assertTrue(loss, loss.startsWith("Loss\nGold earned: 0\nXP earned: 0"))
        Play.clickWindowButton("Exit")
        assertTrue(openMenus.contains(recruitMenu, true))
    }

    @Test
    fun winLossRules() {
        TestGame.start()
        Play.leave()
        // Clears the battle lists, adds one goblin-template unit for each faction given, and asks
        // the default conditions for an outcome. Evil alone loses, good with neutral wins, both
        // sides leave it unresolved, and an empty list counts as a win.
        fun outcome(vararg factions: Faction): StageOutcome {
            Lists.clearBattleLists()
            factions.forEach { Lists.entities.add(Entity(it, entityTemplates["goblin"]!!, "x")) }
            return defaultWinLossConditions.update().outcome
        }
        assertEquals(StageOutcome.Unresolved, outcome(Faction.Good, Faction.Evil))
        assertEquals(StageOutcome.Win, outcome(Faction.Good, Faction.Neutral))
        assertEquals(StageOutcome.Loss, outcome(Faction.Evil))
        assertEquals(StageOutcome.Win, outcome())
        // This leaves no test units in the shared lists for the tests that follow.
        Lists.clearBattleLists()
    }

    @Test
    fun everyStatusEffectTicksAtTurnEndWhenOneExpires() {
        val tm = Play.battle(30 to 30)
        val unit = tm.activeEntity
        val ticks = IntArray(2)
        // The short effect ends at the next turn and the long one four turns later. Each effect
        // counts its onEveryTurn calls in its own slot of ticks.
        AppliedEffect("short", unit, tm.turnNum + 1).apply { onEveryTurn = { ticks[0]++ }; apply() }
        AppliedEffect("long", unit, tm.turnNum + 5).apply { onEveryTurn = { ticks[1]++ }; apply() }
        tm.endTurn()
        // One endTurn ticks both effects once, though only the short one expires, and only the
        // long one stays on the unit.
        assertEquals(listOf(1, 1), ticks.toList())
        assertEquals(listOf("long"), unit.appliedEffects.map { it.name })
    }
}
