/*
 * Function object that returns the give menu's stage when invoked.
 */
package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import org.alvania.tactical.ui.menu.giveMenu

internal object GiveMenuStage : () -> Stage {
    override fun invoke() = giveMenu.stage
}
