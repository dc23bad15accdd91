/*
 * Rebuilds a unit menu: a table supplied by the subclass sits beside a side panel showing the
 * selected unit's details. Unless the menu is the recruit menu, that panel starts with switcher
 * buttons. refresh clears mainTable and subTable and adds both, fills an info table with name,
 * type, level, XP, health and a stat grid, then calls onRefresh. It relies on mainTable and
 * selectedUnit from Menu.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.StringBuilder
import org.alvania.tactical.CustomStyle
import org.alvania.tactical.Entity
import org.alvania.tactical.clear
import org.alvania.tactical.compactHeight
import org.alvania.tactical.signed
import org.alvania.tactical.plus
import org.alvania.tactical.screenHeight
import org.alvania.tactical.screenWidth
import org.alvania.tactical.entity.Stat
import org.alvania.tactical.ui.menu.screen.Screen

abstract class AbstractUnitMenu(screen: Screen) : Menu(screen) {
    val subTable = Table()
    abstract fun unitTable(): Table
    override fun refresh() {
        // Both tables are rebuilt from scratch, so clearing first keeps repeated refreshes from
        // stacking duplicate rows.
        mainTable.clearChildren()
        subTable.clearChildren()
        if (this !is recruitMenu) {
            addUnitMenuSwitcherButtons(subTable)
        }
        applyMainTableSettings()
        // subTable takes the remaining space through expand and fill, beside the unit table.
        val unitTable = unitTable()
        mainTable.add(unitTable)
        mainTable.add(subTable).expand().fill().row()
        val sb = StringBuilder()
        val titleColor = "[LIGHT-BLUE]"
        val infoTable = Table()
        // One builder is reused and cleared on each call, so "Name:" becomes
        // "[LIGHT-BLUE]Name:[]".
        val title = { t: String ->
            sb.clear()
            sb.plus(titleColor).plus(t).plus("[]")
            sb.toString()
        }
        // Returns the cell, so callers can chain row() to end a label and value pair.
        val cellOf = { text: String ->
            val lab = Label(text, CustomStyle.normalLabel)
            infoTable.add(lab).align(Align.left).compactHeight()
        }
        val fillInfo = { unit: Entity ->
            cellOf(title("Name:"))
            cellOf(unit.name).row()
            cellOf(title("Type:"))
            cellOf(unit.template.name.capitalize()).row()
            cellOf(title("Level:"))
            cellOf(unit.level.toString()).row()
            cellOf(title("XP:"))
            cellOf("${unit.xp.currentXP} / ${unit.xp.nextLevelUpXP}").row()
            cellOf(title("Health:"))
            cellOf("${unit.health} / ${unit.maxHealth}").row()
            val statStyle = CustomStyle.smallLabel
            ////////////////////
            // stats
            val statTable = Table()
            infoTable.add(statTable).colspan(10).align(Align.left).row()
            val statRow = { stat: Stat ->
                val name = Label("[STAT]" + stat.longName.capitalize() + "[]", statStyle)
                val effectiveValue = Label("[EFFECTIVE-STAT]" + stat.effectiveValue + "[]", statStyle)
                val bonus = Label("( " + stat.getBonusColorMarkup() + stat.bonus.signed + "[] )", statStyle)
                val levelUpStat = unit.levelUpStats.getStatByName(stat.name).value
                val s = if (levelUpStat == 0) "--" else "+" + levelUpStat
                val levelUp = Label(s, statStyle)
                val labels = arrayOf(name, effectiveValue, bonus, levelUp)
                for (label in labels) {
                    // Only the stat name column is left-aligned, and the numeric columns are
                    // centred.
                    val align = if (label == name) Align.left else Align.center
                    statTable.add(label).align(align).compactHeight()
                }
                statTable.row()
            }
            // headers
            for (header in arrayOf("Stat", "Total", "Bonus", "Level Up")) {
                statTable.add(Label(header, statStyle)).compactHeight().align(Align.left)
            }
            statTable.row()
            // add all the stats
            for (stat in unit.stats.all) {
                statRow(stat)
            }
        }
        // With no selected unit, an empty infoTable is still added to subTable.
        selectedUnit?.let { fillInfo(it) }
        infoTable.setSize(screenWidth.toFloat(), screenHeight.toFloat())
        subTable.add(infoTable).expand().fill().row()
        // Runs last, so subclasses see the fully built layout.
        onRefresh()
    }

    abstract fun onRefresh()

    override fun toString(): String {
        return "UnitMenu"
    }

}
