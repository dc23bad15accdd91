/*
 * Function object that returns the recruit menu's stage when invoked.
 */
package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import org.alvania.tactical.ui.menu.recruitMenu

internal object RecruitMenuStage : () -> Stage {
    override fun invoke() = recruitMenu.stage
}
