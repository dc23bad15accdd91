package org.alvania.tactical.menu

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import org.alvania.tactical.Entity
import org.alvania.tactical.Play
import org.alvania.tactical.TestGame
import org.alvania.tactical.hud
import org.alvania.tactical.mainMenu
import org.alvania.tactical.message.StartupMessages
import org.alvania.tactical.openDebugMenu
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.playerData
import org.alvania.tactical.ui.menu.Menu
import org.alvania.tactical.ui.menu.MessageWindow

/** What a player sees and clicks: buttons and labels found by their text. */
fun Actor.all(): List<Actor> = listOf(this) + ((this as? Group)?.children?.flatMap { it.all() } ?: listOf())

fun Stage.all(): List<Actor> = root.all()

fun Stage.texts(): List<String> = all().filterIsInstance<Label>().map { it.text.toString() }

fun Stage.button(text: String): TextButton =
        all().filterIsInstance<TextButton>().first { it.text.toString().contains(text) }

fun Button.click() = toggle()

/** The buttons of the unit column that show this unit. */
fun Stage.unitButtons(ent: Entity): List<Button> = all().filterIsInstance<Button>().filter { b ->
    b.children.any { it is Image && (it.drawable as? TextureRegionDrawable)?.region === ent.sprite }
}

fun Stage.unitButton(ent: Entity): Button = unitButtons(ent).first()

private fun MessageWindow.says(text: String) = window.all().filterIsInstance<Label>().any { it.text.contains(text) }

fun hasWindow(text: String) = MessageWindow.list.any { it.says(text) }

/** The open message window whose text contains text. */
fun window(text: String): MessageWindow = MessageWindow.list.first { it.says(text) }

fun MessageWindow.click(text: String) = window.all().filterIsInstance<TextButton>().first { it.text.toString() == text }.click()

/** Back to the main menu with the default party and no battle, menu or window open. */
fun mainMenuScreen() {
    TestGame.start()
    StartupMessages.alreadyShown = true
    Play.leave()
    Menu.openOnNextFrame = null
    PlayerData.createDefaultParty(playerData)
    Menu.selectedUnit = playerData.units.first()
    mainMenu.updateLabels()
}

/** Wins the running battle as a player would: debug Destroy, End, then Exit on the result window. */
fun winBattle() {
    openDebugMenu()
    TestGame.frames()
    window("Debug").click("Destroy")
    TestGame.runUntil { hasWindow("Gold earned") || hud.stage.all().any { it is TextButton && it.text.toString() == "End" } }
    if (!hasWindow("Gold earned")) hud.stage.button("End").click()
    TestGame.runUntil { hasWindow("Gold earned") }
    window("Gold earned").click("Exit")
    TestGame.frames(2)
}

/** Opens the menu and draws it, so its widgets are there to click. */
fun show(menu: Menu) {
    menu.open()
    TestGame.frames(2)
}
