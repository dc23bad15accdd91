/*
 * Function object that returns the main menu's stage when invoked.
 */
package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import org.alvania.tactical.mainMenu

internal object MainMenuStage : () -> Stage {
    override fun invoke() = mainMenu.stage
}
