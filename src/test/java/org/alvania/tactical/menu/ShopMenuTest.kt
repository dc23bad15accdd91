/*
 * Buys armor through the shop's own buttons and dialogs as a player would. It opens the shop from
 * the main menu, picks the human unit, then tries to buy the first armor on offer three times. The
 * first try is one gold short, the second has a full inventory, and the third has exactly the
 * price. Each refusal must show its dialog, and the last buy must leave the armor equipped and
 * gold at zero.
 */
package org.alvania.tactical.menu

import org.alvania.tactical.TestGame
import org.alvania.tactical.mainMenu
import org.alvania.tactical.playerData
import org.alvania.tactical.item.ArmorData
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.ItemCreator
import org.alvania.tactical.ui.menu.shopMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ShopMenuTest {
    @Test
    fun shopBuysAnItemForTheSelectedUnitAndOffersToEquipIt() {
        mainMenuScreen()
        val human = playerData.units.first { it.template.name == "human" } // body slot free
        mainMenu.stage.button("Shop").click()
        TestGame.frames(2)
        shopMenu.stage.unitButton(human).click()
        TestGame.frames()
        val armor = shopMenu.buyables.first { it is ArmorData }
        val price = armor.getValue().toInt()
        // Takes the Buy button at the armor's index in buyables, so it relies on the Buy buttons
        // appearing on the stage in the same order as buyables.
        fun buy() = shopMenu.stage.all().filterIsInstance<com.badlogic.gdx.scenes.scene2d.ui.TextButton>()
                .filter { it.text.toString() == "Buy" }[shopMenu.buyables.indexOf(armor, true)].click()

        playerData.gold = price - 1
        buy()
        window("Not enough gold").click("OK")
        playerData.gold = price
        // Pads the inventory to ten items with copies of the armor; with 3 items already held, 7
        // copies are added. They are removed again so the final buy has room.
        val filler = (human.inventory.count() until 10).map { ItemCreator.create(armor).also { human.inventory.add(it) } }
        buy()
        window("inventory is full").click("OK")
        filler.forEach { human.inventory.remove(it) }

        buy()
        window("Buy ${armor.name}").click("OK")
        window("Equip").click("OK")
        val bought = human.inventory.last() as EquippableItem
        assertEquals(armor.name, bought.name)
        assertTrue(bought.isEquipped())
        // Gold was set to exactly the price, so a successful buy leaves 0.
        assertEquals(0, playerData.gold)
    }
}
