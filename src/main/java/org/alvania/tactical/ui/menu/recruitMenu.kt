/*
 * Lists the current mission's recruitable units and lets the player recruit the selected one after
 * a confirmation window. The recruitableUnits getter reads Mission.current on every access and
 * updates hasRecruitables. The selectedUnit override routes the base menu's selection into
 * selectedRecruitable. onRefresh shows either a Recruit button or an empty-list message.
 * recruitUnit hands the unit to playerData and then marks the menu dirty.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.CustomStyle
import org.alvania.tactical.Entity
import org.alvania.tactical.skin
import org.alvania.tactical.addChangeListener
import org.alvania.tactical.buttonSize
import org.alvania.tactical.playerData
import org.alvania.tactical.entity.ai.BasicAI
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.ui.menu.screen.Screen

object recruitMenu : AbstractUnitMenu(Screen.RecruitMenu) {

    override val name = "Recruit Menu"
    val unitRecruitableChance = 0.25f

    var selectedRecruitable: Entity? = null
    var hasRecruitables = false

    // Also refreshes hasRecruitables as a side effect
    val recruitableUnits: Array<Entity>
        get() {
            val recruits = Mission.current.recruitableUnits
            hasRecruitables = recruits.size > 0
            return recruits
        }

    override fun onOpen() {
        super.onOpen()
        // Defaults to the first recruitable, or null when there are none, which makes onRefresh
        // show the empty message.
        selectedRecruitable = recruitableUnits.firstOrNull()
    }

    override var selectedUnit: Entity? get() = selectedRecruitable
    set(newUnit) {
        selectedRecruitable = newUnit
    }

    override fun unitTable(): Table {
        return createUnitTable(units = recruitableUnits)
    }

    override fun onRefresh() {
        val selected = selectedRecruitable
        if (selected != null) {
            val recruitBtn = TextButton("Recruit", skin)
            recruitBtn.addChangeListener {
                val msg = MessageWindow("Recruit unit: ${selected.name}?")
                // The OK action uses the entity captured at refresh time, not the selection
                // current when OK is pressed.
                msg.addButton("OK", { recruitUnit(selected) })
                msg.addCloseButton("Cancel")
            }
            subTable.add(recruitBtn).buttonSize()
        } else {
            // With a chance of 0.25 this formats 25.0 as "25", shown as "25%".
            val chance = "%.0f".format(unitRecruitableChance * 100)
            val noUnits = Label("No units to recruit.\n" +
                    "\nEnemies defeated in battle\n" +
                    "Have a $chance% chance to be recruitable.", CustomStyle.largeLabel)
            mainTable.clearChildren()
            mainTable.add(noUnits).align(Align.center)
        }
    }

    fun recruitUnit(selected: Entity) {
        val didAdd = playerData.addUnit(selected)
        if (didAdd) {
            // These steps run only if playerData accepted the unit; removeValue matches by
            // identity, then the selection moves to the next recruitable.
            selected.resetToFreshState()
            selected.ai = BasicAI(selected)
            selected.controlledByAI = false
            recruitableUnits.removeValue(selected, true)
            selectedRecruitable = recruitableUnits.firstOrNull()
        }
        // Set even when addUnit returned false.
        dirty = true
    }

}
