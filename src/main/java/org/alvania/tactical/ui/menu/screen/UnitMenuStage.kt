/*
 * Function object that returns the unit menu's stage when invoked.
 */
package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import org.alvania.tactical.ui.menu.unitMenu

internal object UnitMenuStage : () -> Stage {
    override fun invoke() = unitMenu.stage
}
