/*
 * Builds the detailed skill screen for the selected unit. refresh clears the main table, places
 * the unit table beside a sub table, and puts a scroll pane in that sub table whose content comes
 * from createSkillsTable. That table has two columns. Each skill gets a name-and-icon row, an
 * optional passive tag, a description spanning both columns, and header/value rows for cooldown
 * and range. Area of effect and duration rows appear only when positive. The pane is keyed
 * "unit-skills" so its scroll position survives each rebuild, and selectedUnit must be non-null
 * before refresh runs.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.ui.Cell
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import org.alvania.tactical.CustomStyle
import org.alvania.tactical.basicSize
import org.alvania.tactical.compactHeight
import org.alvania.tactical.screenRatio
import org.alvania.tactical.skin
import org.alvania.tactical.skill.Skill
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.utils.errorLog

/**
 * skill detailed descriptions
 * i.e. not terse/tooltip info
 */

object skillMenu : Menu(Screen.SkillMenu) {
    override val name = "Skill Menu"

    override fun refresh() {
        mainTable.clear()
        val unitTable = createUnitTable()
        val subTable = Table()
        applyMainTableSettings()
        addUnitMenuSwitcherButtons(subTable)
        mainTable.add(unitTable)
        val skillsTable = createSkillsTable()
        val skillsPane = PersistentScrollPane("unit-skills", skillsTable, CustomStyle.clearScrollPane)
        with(skillsPane) {
            setFadeScrollBars(false)
        }
        mainTable.add(subTable).expand().fill()
        // Lays out the main table before the pane is added and sized against subTable with
        // basicSize.
        mainTable.layout()
        with(subTable) {
            add(skillsPane).basicSize(subTable).align(Align.center).expand()
            row()
        }
        // Gives this pane the stage's scroll focus so mouse-wheel input scrolls the skill list
        // without a click first.
        stage.scrollFocus = skillsPane
        // Restores the saved position only after the pane is in the hierarchy and laid out.
        skillsPane.restoreScrollPosition()
        mainTable.invalidateHierarchy()
    }

    fun createSkillsTable() : Table {
        val table = Table()
        // Throws if no unit is selected.
        val unit = selectedUnit!!
        val skinStyle = skin.get(LabelStyle::class.java)

        fun addLabel(text: String, style: LabelStyle = CustomStyle.smallLabel) : Cell<Label> {
            return table.add(Label(text, style)).align(Align.left).compactHeight()
        }

        fun addIcon(icon: Sprite) : Cell<Image> {
             return table.add(Image(SpriteDrawable(icon))).size(48f * screenRatio)
        }

        fun addHeader(text: String) : Cell<Label> {
            return addLabel("[GRAY]$text[]")
        }

        // Any amount below 2, including 0, gives "turn", so 1 reads "1 turn" and 3 reads "3
        // turns".
        fun turns(amt: Int) : String {
            return if (amt < 2) "turn" else "turns"
        }

        if (unit.skills.size == 0) {
            addLabel("Unit has no special skills").row()
        } else {
            for (skill in unit.skills) {
                val s = "[SKILL]" + skill.name.capitalize() + "[]"
                addLabel(s, skinStyle)
                addIcon(skill.icon).align(Align.center)
                table.row()
                if (skill.passive) {
                    addLabel("[PASSIVE-SKILL]Passive[]").row()
                }
                // A skill still holding the default description is logged, but that text is still
                // shown.
                if (skill.description == Skill.defaultDescription) {
                    errorLog("Skill without description: ${skill.name}")
                }
                // The left padding matches the 48-pixel icon size, and colspan 2 lets the text run
                // under both the name and icon columns.
                addLabel(skill.description).padLeft(48f * screenRatio).colspan(2)
                table.row()
                addHeader("Cooldown:")
                addLabel("${skill.coolDown} ${turns(skill.coolDown)}").row()
                addHeader("Range:")
                addLabel("${skill.maxRange}").row()
                // A radius of 0 skips the area row entirely.
                if (skill.radius > 0) {
                    addHeader("Area of Effect:")
                    addLabel("${skill.radius}").row()
                }
                if (skill.duration > 0) {
                    addHeader("Duration:")
                    addLabel("${skill.duration} ${turns(skill.duration)}").row()
                }
            }
        }
        return table
    }

}
