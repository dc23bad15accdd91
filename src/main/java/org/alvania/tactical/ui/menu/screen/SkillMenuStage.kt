/*
 * Function object that returns the skill menu's stage when invoked.
 */
package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage
import org.alvania.tactical.ui.menu.skillMenu

internal object SkillMenuStage : () -> Stage {
    override fun invoke() = skillMenu.stage
}
