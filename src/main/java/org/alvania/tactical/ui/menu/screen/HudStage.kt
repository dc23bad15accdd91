/*
 * Function object that returns the HUD's stage when invoked.
 */
package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import org.alvania.tactical.hud

internal object HudStage : () -> Stage {
    override fun invoke() = hud.stage
}
