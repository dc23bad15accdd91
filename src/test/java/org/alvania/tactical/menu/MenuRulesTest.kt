/*
 * Checks the rules behind the menus: party size limits with their warning windows, the generated
 * mission's enemy count and levels, status effects removed when a battle is left, and FileVars
 * reading a number file.
 */
package org.alvania.tactical.menu

import com.badlogic.gdx.Gdx
import org.alvania.tactical.Faction
import org.alvania.tactical.TestGame
import org.alvania.tactical.entity.AppliedEffect
import org.alvania.tactical.hud
import org.alvania.tactical.mainMenu
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.mission.MissionGenerator
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.utils.FileVars
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MenuRulesTest {
    @Test
    fun thePartyHoldsOneToFiveUnits() {
        mainMenuScreen()
        val party = PlayerData()
        PlayerData.createDefaultParty(party)
        val extra = PlayerData()
        PlayerData.createDefaultParty(extra)
        // From two default parties, a fifth unit is accepted and a sixth is refused.
        assertTrue(party.addUnit(extra.units[0]))
        assertFalse(party.addUnit(extra.units[1]))
        window("Cannot have more than 5 units")
        // Removing every unit stops at the last one.
        party.units.toList().forEach { party.removeUnit(it) }
        assertEquals(1, party.units.size)
        window("You must have at least one unit!")
    }

    @Test
    fun generatedMissionsMatchThePartysLevelAndSize() {
        TestGame.start()
        // For level 4 and 3 enemies, the test expects evil enemies of levels 3 to 5 on map level 1
        // to 4, starting within 1..38 on both axes.
        val data = MissionGenerator.generate(4, 3)
        assertEquals(3, data.enemies.size)
        assertTrue(data.mapLevel in 1..4)
        for (e in data.enemies) {
            assertEquals(Faction.Evil, e.faction)
            assertTrue(e.template.name in listOf("goblin", "cave goblin", "hobgoblin", "lesser imp"))
            assertTrue(e.levelMin >= 3 && e.levelMax <= 5)
            assertTrue(e.startX in 1..38 && e.startY in 1..38)
        }
        assertTrue(data.toMission().enemies.all { it.level in 3..5 })
    }

    @Test
    fun leavingABattleTakesOffEveryStatusEffect() {
        mainMenuScreen()
        mainMenu.stage.button("Battle").click()
        TestGame.frames()
        var removed = 0
        val enemy = Mission.current.enemies.first()
        // Two effects go on one enemy, and leaving through Exit must call each remove function
        // once.
        repeat(2) { AppliedEffect("test", enemy, removeFunc = { removed++ }).apply() }
        hud.stage.button("Exit").click()
        assertEquals(2, removed)
    }

    @Test
    fun fileVarsReadsAFileEndingWithANewline() {
        TestGame.start()
        // The second value is not a number, so it reads as 0. The trailing newline must not spoil
        // the first value.
        Gdx.files.local("fileVars").writeString("float1:2.5\nfloat2:oops\n", false)
        assertEquals(2.5f, FileVars.getFloat(1), 0f)
        assertEquals(0f, FileVars.getFloat(2), 0f)
    }
}
