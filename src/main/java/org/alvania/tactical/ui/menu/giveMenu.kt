/*
 * Moves one item from originalOwner to another player unit that the player picks. Each refresh
 * rebuilds the table of units other than Menu.selectedUnit. Once a receiver is set through
 * selectedUnit, the same refresh makes the transfer if the receiver has room, then closes the
 * menu.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.scenes.scene2d.ui.Label
import kotlin.properties.Delegates
import org.alvania.tactical.Entity
import org.alvania.tactical.art
import org.alvania.tactical.playerData
import org.alvania.tactical.screenRatio
import org.alvania.tactical.skin
import org.alvania.tactical.item.Item
import org.alvania.tactical.ui.menu.screen.Screen

object giveMenu : Menu(Screen.GiveMenu) {
    override val name: String = "Give Menu"
    /**
     * item and originalOwner are notNull delegates, so both must be assigned before refresh;
     * reading either one unset throws IllegalStateException.
     */
    var item: Item by Delegates.notNull()
    var selectedReceiver: Entity? = null
    var originalOwner: Entity by Delegates.notNull()

    override fun refresh() {
        mainTable.clear()
        mainTable.background(art.grayBackground)
        mainTable.setFillParent(true)
        val units = playerData.units
        val otherUnits = units.filter { it != Menu.selectedUnit }
        // With no other unit, only the message is shown over the gray background.
        if (otherUnits.size == 0) {
            MessageWindow.createBasic("No other units to give item to!")
        } else {
            val unitTable = createUnitTable(false, otherUnits)
            val statusText = Label("Choose unit to receive item: $item", skin)
            mainTable.add(statusText).padBottom(128f * screenRatio).row()
            mainTable.add(unitTable).row()
            selectedUnit?.let { selectedReceiver ->
                if (selectedReceiver.inventory.isFull) {
                    MessageWindow.createBasic("Inventory for $selectedReceiver is full!\n" +
                            "Cannot trade item: $item")
                } else {
                    originalOwner.inventory.remove(item)
                    selectedReceiver.inventory.add(item)
                    MessageWindow.createBasic("$item traded to $selectedReceiver")
                    // close() clears the receiver, which stops the next refresh from giving again.
                    close()
                }
            }
        }
    }

    /**
     * selectedUnit is backed by selectedReceiver, so the unit chosen from the table becomes the
     * receiver.
     */
    override var selectedUnit: Entity? get() {
        return selectedReceiver
    }

    set(newUnit) {
        selectedReceiver = newUnit
    }

    override fun onClose() {
        // Closing always returns to the inventory menu, and the next item needs a new choice.
        selectedReceiver = null
        Menu.openOnNextFrame = inventoryMenu
    }
}
