/*
 * Works the unit, inventory, give and skill menus by clicking their buttons and dialogs, then
 * checks playerData and the item state rather than only the screen. Every test starts from
 * mainMenuScreen(). After each click it runs TestGame.frames so the menus can rebuild before the
 * next lookup. The tests cover showing stats and removing a unit, and equipping, unequipping,
 * giving and selling an item. They also check what the give menu does after a full receiver, that
 * a removed unit's item loses Sell, and that the skills tab lists every skill.
 */
package org.alvania.tactical.menu

import org.alvania.tactical.TestGame
import org.alvania.tactical.mainMenu
import org.alvania.tactical.playerData
import org.alvania.tactical.entity.Inventory
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.ItemCreator
import org.alvania.tactical.ui.menu.giveMenu
import org.alvania.tactical.ui.menu.inventoryMenu
import org.alvania.tactical.ui.menu.skillMenu
import org.alvania.tactical.ui.menu.unitMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UnitMenusTest {
    /**
     * Throws NoSuchElementException if no unit in the party has that template name.
     */
    private fun unit(template: String) = playerData.units.first { it.template.name == template }

    private fun clickItem(item: Any) {
        // Matches the button by identity, so two equal copies of one item are kept apart.
        inventoryMenu.stage.all().filterIsInstance<inventoryMenu.ItemButton>().first { it.item === item }.click()
        TestGame.frames()
    }

    @Test
    fun unitsShowsTheStatsAndRemovesAUnit() {
        mainMenuScreen()
        val dwarf = unit("dwarf")
        mainMenu.stage.button("Units").click()
        TestGame.frames(2)
        unitMenu.stage.unitButton(dwarf).click()
        TestGame.frames()
        val texts = unitMenu.stage.texts()
        assertTrue(texts.contains(dwarf.name))
        assertTrue(texts.contains("${dwarf.health} / ${dwarf.maxHealth}"))
        assertTrue(texts.any { it.contains("Strength") })
        unitMenu.stage.button("Remove").click()
        window("Permanently remove unit: ${dwarf.name}").click("OK")
        // The test expects four units before the removal, leaving three.
        assertEquals(3, playerData.units.size)
        // The true argument makes contains compare by identity.
        assertFalse(playerData.units.contains(dwarf, true))
    }

    @Test
    fun itemsEquipsUnequipsGivesAndSellsAnItem() {
        mainMenuScreen()
        val human = unit("human")
        val elf = unit("elf")
        val spear = human.inventory.first() as EquippableItem
        show(inventoryMenu)
        clickItem(spear) // selects it
        // The spear starts equipped, so clicking it again once it is selected unequips it, and the
        // next click equips it again.
        clickItem(spear)
        assertFalse(spear.isEquipped())
        clickItem(spear)
        assertTrue(spear.isEquipped())

        inventoryMenu.stage.button("Give").click()
        TestGame.frames(2)
        // The giving unit is never offered as its own receiver.
        assertTrue(giveMenu.stage.unitButtons(human).isEmpty())
        giveMenu.stage.unitButton(elf).click()
        // The extra frames let the give finish and return to the inventory menu, which must still
        // be open.
        TestGame.frames(3)
        assertTrue(elf.inventory.contains(spear) && !human.inventory.contains(spear))
        assertTrue(inventoryMenu.isOpen)

        // Switches the inventory menu to the elf, who now holds the spear, so it can be selected
        // and sold.
        inventoryMenu.stage.unitButton(elf).click()
        TestGame.frames()
        clickItem(spear)
        val gold = playerData.gold
        inventoryMenu.stage.button("Sell").click()
        window("Sell").click("OK")
        // Selling adds exactly the item's gold value to the party's gold.
        assertEquals(gold + spear.gold, playerData.gold)
        assertFalse(elf.inventory.contains(spear))
    }

    @Test
    fun aFullReceiverIsNotKeptAsTheNextGivesChoice() {
        mainMenuScreen()
        val human = unit("human")
        val elf = unit("elf")
        val spear = human.inventory.first()
        // Fills the elf up to Inventory.maxItems with daggers, so giving the spear to the elf must
        // be refused.
        val daggers = (elf.inventory.size until Inventory.maxItems).map { ItemCreator.createFromName("dagger").also { elf.inventory.add(it) } }
        show(inventoryMenu)
        clickItem(spear)
        inventoryMenu.stage.button("Give").click()
        TestGame.frames(2)
        giveMenu.stage.unitButton(elf).click()
        TestGame.frames()
        window("is full").click("OK")
        // After closing with X and freeing one of the elf's slots, pressing Give again must open
        // the give menu with the spear still held by the human. The elf that was full before must
        // not be taken as the receiver on its own.
        giveMenu.stage.button("X").click()
        TestGame.frames(2)
        elf.inventory.remove(daggers.first())
        inventoryMenu.stage.button("Give").click()
        TestGame.frames(3)
        assertTrue(giveMenu.isOpen && human.inventory.contains(spear))
    }

    @Test
    fun aRemovedUnitsItemIsNotOfferedForSale() {
        mainMenuScreen()
        val human = unit("human")
        show(inventoryMenu)
        // Selecting an item shows Sell; after its unit is removed, the menu must no longer offer
        // it for sale.
        clickItem(human.inventory.first())
        assertTrue(inventoryMenu.stage.texts().contains("Sell"))
        show(unitMenu)
        unitMenu.stage.button("Remove").click()
        window("Permanently remove unit").click("OK")
        show(inventoryMenu)
        assertFalse(inventoryMenu.stage.texts().contains("Sell"))
    }

    @Test
    fun skillsTabListsTheUnitsSkills() {
        mainMenuScreen()
        val wizard = unit("wizard")
        show(unitMenu)
        unitMenu.stage.unitButton(wizard).click()
        TestGame.frames()
        unitMenu.stage.button("Skills").click()
        TestGame.frames(2)
        assertTrue(skillMenu.isOpen)
        val texts = skillMenu.stage.texts()
        // Each skill name must appear, ignoring case, in some text on the stage; the name is the
        // failure message.
        wizard.skills.forEach { s -> assertTrue(s.name, texts.any { it.contains(s.name, ignoreCase = true) }) }
    }
}
