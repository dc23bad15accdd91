/*
 * Builds the inventory screen for the selected unit: a list of its equipment slots, details of the
 * chosen item with sell and give buttons, and a grid of icon buttons for each item it carries.
 * refresh clears every table and rebuilds it from selectedUnit and currentItem, so a unit must be
 * selected. Clicking an ItemButton makes its item current. Clicking an equippable item that is
 * already current toggles it through toggleItemEquipState. Clicks, equip toggles and confirmed
 * sales all set dirty after changing what is shown.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align.top
import com.badlogic.gdx.utils.Align.left
import com.badlogic.gdx.utils.Align.right
import com.badlogic.gdx.utils.Align.bottom
import com.badlogic.gdx.utils.Align.center
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

import org.alvania.tactical.*
import org.alvania.tactical.utils.*
import org.alvania.tactical.entity.Inventory
import org.alvania.tactical.entity.Stat
import org.alvania.tactical.item.Armor
import org.alvania.tactical.item.ArmorData
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.EquippableItemData
import org.alvania.tactical.item.Item
import org.alvania.tactical.item.Weapon
import org.alvania.tactical.ui.menu.screen.Screen

/**
 * As a singleton, the tables and currentItem persist between refreshes, so a selected item stays
 * highlighted after rebuilding.
 */
object inventoryMenu : Menu(Screen.InventoryMenu) {
    override val name = "Inventory Menu"
    /**
     * Recomputed on every read so icons follow the current screenRatio; at a ratio of 1.5 each
     * icon is 96 by 96.
     */
    val iconSize: Float get() = 64f * screenRatio
    /**
     * Number of item buttons the grid places before ending its first row.
     */
    val rowSize = 10
    val equippedTable = Table()
    val inventoryTable = Table()
    val detailsTable = Table()
    val subTable = Table() // holds the unit switcher buttons and the menu content
    val middleTable = Table()
    /**
     * Item shown in the details panel and highlighted in the grid; null when nothing is selected.
     */
    var currentItem: Item? = null
    /**
     * Color markup tag used as "[" + tag + "]text[]", where the trailing [] restores the previous
     * color.
     */
    val labelColorMarkup = "#" + Color(1f, 1f, 0.5f, 1f).toString()

    /**
     * Icon button for one inventory item; its image fills the button so the icon scales to the
     * cell size set in refresh.
     */
    class ItemButton(val item: Item) : ImageButton(SpriteDrawable(item.icon)) {
        init {
            getImage().setFillParent(true)
            addChangeListener {
                // The first click on an item only selects it; a click on the equippable item that
                // is already current toggles its equip state.
                if ((item is EquippableItem) && (item == currentItem)) {
                    val sel = selectedUnit
                    if (sel != null) {
                        // Only player units may change equipment; for other units a message is
                        // shown instead.
                        if (sel.isPlayerUnit()) {
                            toggleItemEquipState(item)
                        } else {
                            MessageWindow.createBasic("You do not control this unit" + "\n" +
                            "Cannot affect its equipment")
                        }
                    }
                }
                // Set on every click, including toggles, so the clicked item stays current.
                currentItem = item
                dirty = true
            }
        }
    }

    /**
     * Names identify the tables in the actor tree; they do not affect layout.
     */
    init {
        equippedTable.setName("equipped Table")
        middleTable.setName("middle Table")
        detailsTable.setName("details Table")
        inventoryTable.setName("inventory Table")
        subTable.setName("subTable")
    }

    /**
     * Unequips an equipped item, otherwise equips it on selectedUnit, which must be non-null;
     * ItemButton checks that before calling. A failed equip shows the result's msg.
     */
    fun toggleItemEquipState(item: EquippableItem) {
        if (item.isEquipped()) {
            println("unequipping item: " + item)
            item.unEquip()
        } else {
            val equipResult = item.equip(selectedUnit!!)
            
            if (equipResult.failure) {
                MessageWindow.createBasic("Cannot equip item: " + item + "\n" + equipResult.msg)
            }
        }
        dirty = true
    }

    /**
     * Each table is cleared first because every call adds fresh rows; without clearing, widgets
     * would pile up on each refresh.
     */
    override fun refresh() {
        mainTable.clearChildren()
        subTable.clearChildren()
        middleTable.clearChildren()
        equippedTable.clearChildren()
        detailsTable.clearChildren()
        inventoryTable.clearChildren()
        applyMainTableSettings()
        mainTable.align(top)
        mainTable.add(createUnitTable())
        mainTable.add(subTable).expand().fill()
        addUnitMenuSwitcherButtons(subTable)
        // An item the shown unit doesn't hold, such as one picked in battle, is no longer selected.
        if (selectedUnit?.inventory?.contains(currentItem) != true) currentItem = null
        
        if (currentItem != null) {
            // the first text of a detail line is highlighted, the last one ends the row
            fun addDetail(vararg text: String) {
                if (text.size == 0) return
                val first = text.first()
                val last = text.last()
                for (t in text) {
                    val wrapped = if (t == first) "[" + labelColorMarkup + "]" + t + "[]" else t
                    val label = Label(wrapped, CustomStyle.normalLabel)
                    val cell = detailsTable.add(label).align(left).compactHeight()
                    if (t == last) {
                        cell.row()
                    }
                }
            }
            // currentItem is a mutable property, so Kotlin cannot smart-cast it and each read
            // needs !! or a cast.
            addDetail("Name:", currentItem!!.name.capitalize())
            addDetail("Type:", currentItem!!.itemType)
            addDetail("Gold value:", "" + currentItem!!.gold)
            if (currentItem is EquippableItem) {
                addDetail("Slot:", (currentItem as EquippableItem).slotType.toString().capitalize())
                val isEquipped = if ((currentItem as EquippableItem).isEquipped()) "yes" else "no"
                addDetail("Equipped:", isEquipped)
            }
            
            if (currentItem is Weapon) {
                val weapon = currentItem as Weapon
                val min = weapon.attackEffect.damage.baseMin
                val max = weapon.attackEffect.damage.baseMax
                addDetail("Damage:", "" + min + " - " + max)
                addDetail("Stat:", Stat.getLongName(weapon.getDamageStat()).capitalize())
            } else if (currentItem is Armor) {
                // Each stat modifier of the armor gets its own indented row under a "Stat Mods:"
                // heading, which is left out when there are none.
                val mods = (currentItem!!.data as ArmorData).statMods
                if (mods.size > 0) {
                    addDetail("Stat Mods:")
                }
                for (mod in mods) {
                    val longName = Stat.getLongName(mod.statName).capitalize()
                    val indentedName = "    " + longName
                    addDetail(indentedName, mod.amt.signed)
                }
            }
            
            // Effect descriptions of an equippable item, in small text indented by 16 scaled
            // pixels; this table also receives the sell and give buttons.
            val descriptionsTable = Table()
			// Copied to a local val so the is check below smart-casts it.
			val eItem = currentItem
            if (eItem is EquippableItem) {
                for (effect in (eItem.data as EquippableItemData).getAllEffects()) {
                    descriptionsTable.add(Label(effect.description, CustomStyle.smallLabel)).padLeft(16f * screenRatio).row()
                }
            }
            
            // Spanning 10 columns keeps this block from being squeezed into the first column of
            // the two-column detail rows.
            detailsTable.add(descriptionsTable).colspan(10).row()
            
            // Asks for confirmation; only OK removes the item from the selected unit, adds its
            // gold value to the player's gold and logs the sale.
            fun sell(item: Item) {
                val msg = MessageWindow("Sell " + item.name + " for " + item.gold + "?")
                msg.addButton("OK", {
                    selectedUnit!!.inventory.remove(item)
                    playerData.gold += item.gold
                    log(selectedUnit.toString() + " sold " + item + " for " + item.gold + " gold")
                    dirty = true
                })
                msg.addCloseButton("Cancel")
            }

            val buttonsTable = Table()
            val sellBtn = TextButton("Sell", skin)
            // During battle the button only explains that selling is blocked; a natural item only
            // gets an explanation; any other item opens the sale.
            if (!turnManager.inBattle) {
				// The listener keeps the item that was current when the menu was built, rather
				// than reading currentItem at click time.
				val eCurrent = currentItem
                if (eCurrent!!.isNatural()) {
                    sellBtn.addChangeListener {
                        MessageWindow.createBasic("Cannot sell natural equipment" + "\n" +
                            "such as claws, teeth, or skin")
                    }
                } else {
                    sellBtn.addChangeListener {
                        sell(eCurrent)
                    }
                }
            } else {
                sellBtn.addChangeListener {
					MessageWindow.createBasic("Cannot sell items during battle")
                }
            }
            val giveBtn = TextButton("Give", skin)
            if (!turnManager.inBattle) {
                val eCurrent = currentItem
                if (eCurrent!!.isNatural()) {
                    giveBtn.addChangeListener {
                        MessageWindow.createBasic("Natural weapons and armor" + "\n" +
                                "cannot be traded away")
                    }
                } else {
                    // Hands the item and its owner to giveMenu before opening it.
                    giveBtn.addChangeListener {
						giveMenu.item = eCurrent
						giveMenu.originalOwner = selectedUnit!!
                        giveMenu.open()
                    }
                }
            } else {
                giveBtn.addChangeListener {
					MessageWindow.createBasic("Cannot trade items during battle")
                }
            }
            // Both buttons are built for every unit but shown only for player units.
            if (selectedUnit?.isPlayerUnit() == true) {
                buttonsTable.add(sellBtn).buttonSize()
                buttonsTable.add(giveBtn).buttonSize()
            }
            descriptionsTable.add(buttonsTable).colspan(10).row()
        }
        
        // From here on a selected unit is required; !! throws if there is none.
        val ent = selectedUnit!!

        val weaponColor = Color(1f, 0.5f, 0.5f, 1f)
        val armorColor = Color(0.5f, 0.5f, 1f, 1f)
        // Width comes from subTable's size as last laid out. With a width of 800, the slot list
        // and details panel get 400 each and each slot label 200.
        val halfMainWidth = subTable.width * 0.5f
        middleTable.add(equippedTable).align(left or top).width(halfMainWidth)
        for (slot in ent.equipment.slots) {
            val none = "none"
            val slotName = slot.toString()
            val slotLabel = Label("[" + labelColorMarkup + "]" + slotName + "[]", skin)
            val name = if (slot.item != null) slot.item!!.name else none
            val itemLabel = Label(name, skin)

            // Empty slots are dark gray, weapons reddish, armor bluish and other items white.
            itemLabel.color = when {
                name == none -> Color.DARK_GRAY
                slot.item is Weapon -> weaponColor
                slot.item is Armor -> armorColor
                else -> Color.WHITE
            }
            slotLabel.setAlignment(right)
            itemLabel.setAlignment(left)
            // The table gets half of the main width, and each label takes half of that.
            equippedTable.add(slotLabel).width(halfMainWidth / 2f)
            equippedTable.add(itemLabel).width(halfMainWidth / 2f).row()
        }
        middleTable.add(detailsTable).align(left or top).width(halfMainWidth)
        middleTable.row()
        subTable.add(middleTable).row()
        
        val inventorySize = ent.inventory.size
        // Counts buttons added in this refresh; starts at zero on each call.
        var rowCount = 0
        // Adds a fixed-size icon with no padding or spacing. An equipped item gets an "E" in its
        // bottom-right corner, and the current item gets the selection highlight drawn over it.
        fun addItemButton(table: Table, item: Item) {
            val btn = ItemButton(item)
            val cell = table.add(btn).size(iconSize, iconSize).pad(0f).space(0f).align(center)
            if (item is EquippableItem && item.isEquipped()) {
                val equippedLabel = Label("E", CustomStyle.largeLabel)
                equippedLabel.setAlignment(right or bottom)
                equippedLabel.setFillParent(true)
                btn.addActor(equippedLabel)
            }
            if (item == currentItem) {
                val highlight = createHighlight(cell, art.selectionBox)
                btn.addActor(highlight)
            }
            rowCount++
            if (rowCount == rowSize) {
                cell.row()
            }
        }
        
        inventoryTable.align(bottom)
        inventoryTable.add(Label("Inventory items: ${inventorySize} / ${Inventory.maxItems}",
                skin)).align(left).row()
        // Expanding with bottom alignment pushes the inventory grid to the bottom of subTable,
        // below the middle section.
        subTable.add(inventoryTable).expand().align(bottom).pad(12f * screenRatio)
        println("inventory: " + ent.inventory.size)
        for (item in ent.inventory) {
            addItemButton(inventoryTable, item)
        }
    
    }

}
