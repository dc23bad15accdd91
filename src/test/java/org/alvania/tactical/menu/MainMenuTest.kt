/*
 * Drives the main menu as a player would, through the MenuTestKit helpers: the tutorial chain, a
 * generated battle, saving and reloading party data, and the log files. Each test starts from
 * mainMenuScreen and clicks buttons found by their text.
 */
package org.alvania.tactical.menu

import com.badlogic.gdx.Gdx
import org.alvania.tactical.TestGame
import org.alvania.tactical.currentScreen
import org.alvania.tactical.mainMenu
import org.alvania.tactical.message.TutorialMessages
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.playerData
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.ui.menu.unitMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MainMenuTest {
    @Test
    fun tutorialStartsEachTutorialAsTheLastIsWonThenOffersAReplay() {
        mainMenuScreen()
        // With progress at 0, the Tutorial button starts tutorial1.
        playerData.tutorialProgress = 0
        for (n in 1..3) {
            mainMenu.stage.button("Tutorial").click()
            assertEquals("tutorial$n", Mission.current.name)
            // Every turn-0 tutorial message must be showing in a window, and window fails the test
            // if one is missing.
            TutorialMessages.getMessages(n).filter { it.turnNum == 0 }.forEach { window(it.msg) }
            winBattle()
            // Winning tutorial n sets progress to n, so the next click starts tutorial n+1.
            assertEquals(n, playerData.tutorialProgress)
            mainMenuScreen()
        }
        mainMenu.stage.button("Tutorial").click()
        // Once all three are won, the button asks about a replay, and Yes starts tutorial1 again.
        window("replay").click("Yes")
        assertEquals("tutorial1", Mission.current.name)
    }

    @Test
    fun battleStartsAGeneratedMissionAgainstTheParty() {
        mainMenuScreen()
        mainMenu.stage.button("Battle").click()
        assertEquals(Screen.Battle, currentScreen)
        assertFalse(Mission.current.tutorial)
        // The generated mission has one enemy for each party unit.
        assertEquals(playerData.units.size, Mission.current.enemies.size)
        assertTrue(Mission.current.friendlies.containsAll(playerData.units, true))
    }

    @Test
    fun partyGoldAndTutorialProgressAreThereAfterARestart() {
        mainMenuScreen()
        playerData.gold = 321
        playerData.tutorialProgress = 2
        // The level change checks that saved units keep their level.
        playerData.units.first().xp.setNewLevel(3, true)
        mainMenu.stage.button("Units").click()
        TestGame.frames()
        unitMenu.stage.button("X").click() // closing a menu saves
        // This loads the save written when the unit menu was closed.
        val restarted = PlayerData.loadData()
        assertEquals(321, restarted.gold)
        assertEquals(2, restarted.tutorialProgress)
        assertEquals(playerData.units.map { "${it.name} ${it.template} ${it.level}" },
                restarted.units.map { "${it.name} ${it.template} ${it.level}" })
    }

    @Test
    fun logFilesAreWritten() {
        mainMenuScreen()
        mainMenu.stage.button("Battle").click()
        TestGame.frames()
        // One frame after the battle starts, the startup and mission lines must be written. The AI
        // and error logs only need to exist.
        assertTrue(Gdx.files.local("log.txt").readString().contains("application startup"))
        assertTrue(Gdx.files.local("combat-log.txt").readString().contains("Starting mission"))
        assertTrue(Gdx.files.local("ai-log.txt").exists() && Gdx.files.local("error-log.txt").exists())
    }
}
