/*
 * Function object that returns the inventory menu's stage when invoked.
 */
package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import org.alvania.tactical.ui.menu.inventoryMenu

internal object InventoryMenuStage : () -> Stage {
    override fun invoke() = inventoryMenu.stage
}
