/*
 * MainMenu builds the start screen as a scene2d Stage holding one full-screen Table: a title, a
 * gold label, a grid of buttons two per row, and a feedback label. Each button either starts a
 * battle through main.startBattle or opens another menu. render must be called every frame to act
 * and draw the stage, and updateLabels rewrites the gold text from playerData.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Cell
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.alvania.tactical.CustomStyle
import org.alvania.tactical.skin
import org.alvania.tactical.screenHeight
import org.alvania.tactical.playerData
import org.alvania.tactical.main
import org.alvania.tactical.app
import org.alvania.tactical.addChangeListener
import org.alvania.tactical.buttonSize
import org.alvania.tactical.message.StartupMessages
import org.alvania.tactical.mission.MissionGenerator
import org.alvania.tactical.mission.StaticMissions
import org.alvania.tactical.player.PlayerData

/**
 * Initial interface when app is loaded
 */
class MainMenu {
    val stage = Stage()
    val mainTable = Table()
    /**
     * Kept as a field so updateLabels can change its text after construction; it stays empty until
     * the end of init.
     */
    val goldLabel = Label("", skin)

    init {
        mainTable.setFillParent(true)

        // button creation helper
        fun addButton(name: String, action: () -> Unit) {
            val btn = TextButton(name, skin)
            btn.addChangeListener(action)
            mainTable.add(btn).buttonSize()
        }

        // label creation helper
        fun addLabel(lab: Label): Cell<Label> {
            // colspan(10) lets a label row stretch across the two button columns instead of
            // sitting in the first column only.
            return mainTable.add(lab).colspan(10)
        }

        // label colors
        val titleColor = "GAME-TITLE"
        val battleColor = "GAME-BUTTON"
        val unitsColor = "GAME-BUTTON"
        // Bracketed names are libGDX colour markup tags and [] restores the previous colour;
        // padBottom leaves 10% of the screen height under the title.
        addLabel(Label("[${titleColor}]Tile Tactics[]", CustomStyle.leagueTitleLabel))
                .center().padBottom(screenHeight * .1f)
                .row()
        addLabel(goldLabel).row()

        addButton("[$battleColor]Tutorial[]", { startNextTutorialMission() })
        addButton("[$battleColor]Battle[]", {
            // Level and unit count are read at click time, so the generated mission follows the
            // current roster.
            val avgLevel = playerData.averageLevel()
            val numUnits = playerData.units.size
            main.startBattle(MissionGenerator.generate(avgLevel, numUnits))
        })
        mainTable.row()
        addButton("[$unitsColor]Shop[]", { shopMenu.open() })
        addButton("[$unitsColor]Units[]", { unitMenu.open() })
        mainTable.row()
        addButton("[GAME-BUTTON]Recruit[]", {
            if (recruitMenu.hasRecruitables) {
                recruitMenu.open()
            } else {
                MessageWindow.createBasic("No recruitable units available yet\nYou can earn recruits in battle.")
            }
        })
        addButton("Exit", { app.exit() })
        mainTable.row()

        val feedbackLabel = Label("Bugs or suggestions?\nfeedback@support.example", skin)
        addLabel(feedbackLabel).row()

        stage.addActor(mainTable)

        // Fills in the gold label once the table is built.
        updateLabels()
    }

    fun updateLabels() {
        goldLabel.setText("Gold ${playerData.gold}")
    }

    fun render(dt: Float) {
        StartupMessages.show()
        stage.act(dt)
        stage.draw()
    }

    fun startNextTutorialMission() {
        val lastTutorialCompleted = playerData.tutorialProgress
        // tutorialProgress holds the last completed mission, so 2 means mission 3 starts next;
        // with 3 tutorials, a progress of 3 gives 4 and takes the replay branch.
        val tutorialNumber = lastTutorialCompleted + 1
        if (tutorialNumber > StaticMissions.getNumberOfTutorialMissions()) {
            val msg = MessageWindow("All tutorial mission completed, do you wish to replay them?")
            msg.addButton("Yes", {
                // Resetting to 0 and saving before the recursive call makes that call start
                // tutorial 1.
                playerData.tutorialProgress = 0
                PlayerData.saveData()
                startNextTutorialMission()
            })
            msg.addCloseButton("No")
        } else {
            val mission = StaticMissions.getTutorialMission(tutorialNumber)
            main.startBattle(mission)
        }
    }

    override fun toString(): String {
        return "MainMenu"
    }
}
