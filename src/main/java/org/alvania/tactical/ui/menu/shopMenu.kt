/*
 * Builds the shop screen, listing the buyable items so the player can buy them for the selected
 * unit with shared gold. loadBuyables fills the buyables list, and refresh rebuilds the whole
 * layout from it: a unit table on the left, then a gold label and a scroll pane of item rows on
 * the right. Each Buy button checks gold and inventory space, then asks for confirmation before
 * the purchase runs. Equippable items also offer to equip right away.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.CustomStyle
import org.alvania.tactical.Entity
import org.alvania.tactical.Lists
import org.alvania.tactical.addChangeListener
import org.alvania.tactical.basicSize
import org.alvania.tactical.mainMenu
import org.alvania.tactical.playerData
import org.alvania.tactical.screenRatio
import org.alvania.tactical.screenWidth
import org.alvania.tactical.skin
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.ItemCreator
import org.alvania.tactical.item.ItemData
import org.alvania.tactical.item.WeaponData
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.utils.log

object shopMenu : Menu(Screen.ShopMenu) {
    override val name = "Shop Menu"
    val subTable = Table()
    val buyables = Array<ItemData>()

    val activeUnit: Entity
        get() = selectedUnit!!

    override fun refresh() {
        // Both tables are emptied first so that repeated refreshes rebuild the layout instead of
        // stacking duplicate rows.
        mainTable.clear()
        subTable.clear()
        applyMainTableSettings()
        val unitTable = createUnitTable()
        mainTable.add(unitTable)
        mainTable.add(subTable).expand().fill()
        val label = Label("Shop Menu - Gold: ${playerData.gold}", skin)
        subTable.add(label).row()
        val paneTable = Table()
        paneTable.setSize(subTable.width, subTable.height)
        // Lambda with a Table receiver, called as paneTable.addItemRow. Each item adds two rows:
        // name, icon, price and button, then a description that spans up to 10 columns beneath
        // them.
        val addItemRow: Table.(ItemData) -> Unit = {
            val labelStyle = CustomStyle.normalLabel
            val name = Label(it.name, labelStyle)
            val icon = Image(it.icon)
            val gold = Label(it.getValue().toInt().toString() + " gold", labelStyle)
            val buyBtn = TextButton("Buy", org.alvania.tactical.skin)
            buyBtn.addChangeListener {
                // Both values are read when the button is clicked, so the item goes to whichever
                // unit is selected at that moment.
                val data = it
                val ent = activeUnit
                // Runs only from the confirmation's OK button. It subtracts item.gold from the
                // created item, while the affordability check below uses data.getValue().
                val purchase = {
                    val item = ItemCreator.create(data)
                    log("bought item: $item for ${item.gold} gold, for unit: $ent")
                    ent.inventory.add(item)
                    playerData.gold -= item.gold
                    dirty = true
                    if (item is EquippableItem) {
                        val msg = MessageWindow("Equip $item?")
                        // The slot check runs when OK is pressed, so the item is equipped only if
                        // a matching slot is free then.
                        val equipAction = {
                            if (ent.equipment.hasEmptySlotForItem(item)) {
                                item.equip(ent)
                            } else {
                                MessageWindow.createBasic("Cannot equip ${item}, no slots available")
                            }
                        }
                        msg.addButton("OK", { equipAction() })
                        msg.addCloseButton("Cancel")
                    }
                }
                // Spending down to exactly zero is allowed: with 100 gold, a 100-gold item passes
                // (0 >= 0) and a 101-gold item fails.
                val canAfford: Boolean = (playerData.gold - data.getValue().toInt() >= 0)
                if (!canAfford) {
                    val m = MessageWindow("Not enough gold to buy item: ${data.name}")
                    m.addCloseButton()
                } else {
                    // Inventory space is checked only once gold suffices, so a unit short on gold
                    // never sees the full-inventory message.
                    if (ent.inventory.isFull) {
                        val m = MessageWindow("${ent}'s inventory is full, cannot buy item: ${data.name}")
                        m.addCloseButton()
                    } else {
                        val msg = MessageWindow("Buy ${data.name} for ${data.getValue().toInt()}?\n(Item will be given to ${ent.name})")
                        msg.addButton("OK", purchase)
                        msg.addCloseButton("Cancel")
                    }
                }
                // These run right after a message window opens, before any purchase is confirmed.
                mainMenu.updateLabels()
                shopMenu.dirty = true
            }
            val description = Label(it.getDescription(), CustomStyle.smallLabel)
            description.setAlignment(Align.left)
            val horizPad = screenWidth * 0.02f
            val indentPad = screenWidth * 0.05f
            val iconSize = 64f * screenRatio
            val btnSize = 96f * screenRatio
            this.defaults().padRight(horizPad).padBottom(2 * screenRatio)
            this.add(name)
            this.add(icon).size(iconSize, iconSize)
            this.add(gold)
            this.add(buyBtn).size(btnSize, btnSize).pad(0f)
            this.row()
            this.add(description).align(Align.left).padLeft(indentPad).colspan(10).expand()
            this.row()
        }

        for (itemData in buyables) {
            paneTable.addItemRow(itemData)
        }
        // The "shop-items" key lets the pane keep its scroll position across refreshes.
        val pane = PersistentScrollPane("shop-items", paneTable, CustomStyle.clearScrollPane)
        // Gives this pane scroll focus so that wheel scrolling moves the item list.
        stage.setScrollFocus(pane)
        pane.setFadeScrollBars(false)
        subTable.add(pane).basicSize(subTable).align(Align.center)

        // Layout runs before restoring the scroll position so that the pane's sizes are computed
        // first.
        mainTable.layout()
        pane.restoreScrollPosition()
    }

    fun loadBuyables() {
        buyables.clear()
        // Keeps only buyable items, ordered from cheapest to most expensive, and the list is
        // cleared first so reloading never duplicates entries.
        Lists.itemData.filter { it.isBuyable() }.sortedBy { it.getValue() }.forEach {
            if (it is WeaponData) it.copy()
            buyables.add(it)
        }
    }

}
