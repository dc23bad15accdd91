/*
 * Checks the recruit menu after a battle. A won battle opens it with a recruitable unit from the
 * mission, and recruiting adds that unit to the party. A battle left without a win leaves nothing
 * to recruit.
 */
package org.alvania.tactical.menu

import org.alvania.tactical.TestGame
import org.alvania.tactical.hud
import org.alvania.tactical.mainMenu
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.playerData
import org.alvania.tactical.ui.menu.recruitMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RecruitMenuTest {
    @Test
    fun recruitShowsTheRecruitsAWonBattleLeftAndRecruitsOne() {
        mainMenuScreen()
        mainMenu.stage.button("Battle").click()
        winBattle()
        assertTrue(recruitMenu.isOpen)
        val recruit = recruitMenu.selectedUnit!!
        assertTrue(Mission.current.recruitableUnits.contains(recruit, true))
        assertTrue(recruitMenu.stage.texts().contains(recruit.name))
        recruitMenu.stage.button("Recruit").click()
        window("Recruit unit: ${recruit.name}").click("OK")
        // The default party of four grows to five.
        assertEquals(5, playerData.units.size)
        // The recruit is now a party unit and no longer run by the AI.
        assertTrue(playerData.units.contains(recruit, true) && !recruit.controlledByAI)
    }

    @Test
    fun recruitSaysThereAreNoneAfterABattleLeftWithoutAWin() {
        mainMenuScreen()
        mainMenu.stage.button("Battle").click()
        TestGame.frames()
        // Leaving through Exit, without a win, still opens the recruit menu, and it shows no
        // recruits.
        hud.stage.button("Exit").click()
        TestGame.frames(2)
        assertTrue(recruitMenu.stage.texts().any { it.contains("No units to recruit") })
        mainMenuScreen()
        // From the main menu, the Recruit button reports that there are no recruits in a message
        // window.
        mainMenu.stage.button("Recruit").click()
        window("No recruitable units available yet")
    }
}
