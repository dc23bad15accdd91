/*
 * Function object that returns the shop menu's stage when invoked.
 */
package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import org.alvania.tactical.ui.menu.shopMenu

internal object ShopMenuStage : () -> Stage {
    override fun invoke() = shopMenu.stage
}
