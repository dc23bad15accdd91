/*
 * Puts the given button in the HUD's top-left table at the HUD's button size.
 */
package org.alvania.tactical

import com.badlogic.gdx.scenes.scene2d.ui.Button

class RefreshButtonAdder(val hud: HUD) : (Button) -> Unit {
    override fun invoke(btn: Button) {
        hud.topLeftTable.add(btn).size(hud.btnWidth, hud.btnHeight)
    }
}
