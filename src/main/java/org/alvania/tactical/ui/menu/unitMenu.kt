/*
 * Adds a Remove button to the unit menu, only for a player unit when no battle is running.
 * Clicking the button opens a confirmation window. OK removes the unit from playerData and sets
 * dirty, while Cancel closes the window without changes.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import org.alvania.tactical.addChangeListener
import org.alvania.tactical.buttonSize
import org.alvania.tactical.playerData
import org.alvania.tactical.skin
import org.alvania.tactical.turnManager
import org.alvania.tactical.ui.menu.screen.Screen

object unitMenu : AbstractUnitMenu(Screen.UnitMenu) {
    override val name = "Unit Menu"

    override fun unitTable(): Table {
        return createUnitTable()
    }

    override fun onRefresh() {
        // Throws if no unit is selected.
        val sel = selectedUnit!!
        if (sel.isPlayerUnit() && !turnManager.inBattle) {
            val removeBtn = TextButton("Remove", skin)
            removeBtn.addChangeListener {
                val msg = MessageWindow("Permanently remove unit: ${sel.name}?\nRemoved units will be gone forever!")
                // The removal happens only inside this callback, never directly on the button
                // click.
                msg.addButton("OK", {
                    playerData.removeUnit(sel)
                    dirty = true
                })
                msg.addCloseButton("Cancel")
            }
            subTable.add(removeBtn).buttonSize()
        }
    }
}
