/*
 * Appends one label to the HUD stats table and can end the row.
 */
package org.alvania.tactical

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.utils.Align

class UpdateStatsLabel(val hud: HUD) {
    fun invoke(text: String, row: Boolean = false, alignment: Int = Align.left) {
        // Each call makes a new label that reuses the info label's style.
        val lab = Label(text, hud.infoLabel.style)
        // The cell height is 1.1 times the normal font's cap height.
        hud.statsTable.add(lab).align(alignment).height(fonts.normal.capHeight * 1.1f)
        if (row) hud.statsTable.row()
    }
}
