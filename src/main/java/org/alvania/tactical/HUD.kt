/*
 * Builds and drives a scene2d heads-up display. A Stage holds a top-left row of utility buttons, a
 * right-side scrollable info panel, a bottom-left grid of mode, End and skill buttons, a
 * bottom-right scrolling combat log and a centered label for short messages. The layout is created
 * once in init. refresh rebuilds the buttons and right panel only while dirty is set, and first
 * calls update, which rewrites the info text from the turn manager's selected tile and entity.
 * render advances pop-up text, acts and draws the stage, then rebuilds the combat log text from
 * the shared combatLogItems whenever combatLogDirty is set.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Event
import com.badlogic.gdx.scenes.scene2d.EventListener
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Cell
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.Scaling
import kotlin.properties.Delegates

import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.ProjectileEffect
import org.alvania.tactical.utils.hasErrors
import org.alvania.tactical.utils.log

class HUD {

    companion object {
        /**
         * Shared by every HUD instance through the companion. New entries show only after
         * combatLogDirty is set on a HUD, and updateCombatLog removes the oldest ones beyond
         * maxCombatLogItems.
         */
        val combatLogItems = Array<String>()
    }

    /**
     * Toggling applies recursive debug outlines to each table in topLevelTables. This also reaches
     * tables nested inside them, such as infoTable within rightTable's scroll pane.
     */
    var enableDebug = false
        set(state: Boolean) {
            field = state
            if (state) {
                for (table in topLevelTables) {
                    table.setDebug(true, true)
                }
            } else {
                for (table in topLevelTables) {
                    table.setDebug(false, true)
                }
            }
        }

    /**
     * Setting this makes the next updateCombatLog rebuild the log text; it starts true so the
     * first render builds it.
     */
    var combatLogDirty = true
    /**
     * Declared before topLeftTable because Kotlin initializes properties in textual order and
     * createTable(true) adds to this array.
     */
    var topLevelTables = Array<Table>()

    val stage = Stage()
    val topLeftTable = createTable(true)
    val rightTable: Table
    val infoTable: Table
    val infoPane: ScrollPane
    val logTable: Table
    val paneTable: Table
    val buttonsTable: Table
    val statsTable: Table
    val infoLabel: Label
    val entityLabel: Label
    val actionUsedLabel: Label
    /**
     * msTime value from the last setActionUsedLabel call, or 0 if it was never called.
     */
    var actionUsedLabelSetAtTime = 0L
    val errorLabel: Label
    val shapes: ShapeRenderer
    /**
     * Created on first access, which is the creation of combatLogLabel in init.
     */
    val combatLogStyle: Label.LabelStyle by lazy { CombatLogStyle() }
    val maxCombatLogItems = 200
    /**
     * The log is 60% of the screen width, so with screenWidth 1000 it is 600 wide.
     */
    val combatLogWidth = screenWidth * 0.6f
    val combatLogHeightRatio = 0.25f
    /**
     * With screenHeight 1000 this is 250, which also limits the info pane to 750 tall.
     */
    val combatLogHeight = screenHeight * combatLogHeightRatio
    val infoTableWidthRatio = 0.25f
    val infoTableWidth = screenWidth * infoTableWidthRatio
    val combatLogLabel: Label
    /**
     * Assigned in init; reading it before that throws from the notNull delegate.
     */
    var logPane: ScrollPane by Delegates.notNull()
    /**
     * These callbacks run on each update call, and refresh clears them right after its own update
     * call.
     */
    val updateEveryFrameActions = Array<() -> Unit>()


    /**
     * Buttons are square and scale with screenRatio: a ratio of 1.5 gives 120 by 120.
     */
    val btnWidth: Float
        get() = 80f * screenRatio
    val btnHeight: Float
        get() = btnWidth


    /**
     * Top-level tables are recorded so enableDebug can reach them; other tables are only debugged
     * through a recorded ancestor.
     */
    fun createTable(topLevel: Boolean = false): Table {
        var t = Table()
        if (topLevel) topLevelTables.add(t)
        return t
    }

    /**
     * Clears and re-lays the right half of the screen: an optional stats button in the top-right
     * corner, then the info pane, whose height leaves room for the combat log below. It is called
     * from init with no button and from each dirty refresh. It does not clear infoTable, so the
     * info text survives the rebuild.
     */
    fun refreshRightTable(unitStatsBtn: Button?) {
        rightTable.clearChildren()
        rightTable.width = screenWidth / 2f
        rightTable.height = screenHeight.toFloat()
        rightTable.setPosition(screenWidth / 2f, 0f)
        rightTable.align(Align.right or Align.top)
        stage.addActor(rightTable)
        if (unitStatsBtn != null) {
            rightTable.add(unitStatsBtn).size(btnWidth, btnHeight).align(Align.top or Align.right)
        }
        infoTable.background = art.tableBackground
        rightTable.add(infoPane).size(infoTableWidth, screenHeight - combatLogHeight)
    }

    /**
     * Runs after the property initializers above it but before sb, dirty, buttonsAddedToBottom and
     * the other properties declared below it, so nothing here may rely on those.
     */
    init {
        topLeftTable.align(Align.left or Align.top)
        rightTable = createTable(true)
        infoTable = createTable()
        infoPane = ScrollPane(infoTable, CustomStyle.clearScrollPane)
        infoPane.setFadeScrollBars(false)
        infoPane.setScrollbarsOnTop(false)
        logTable = createTable(true)
        paneTable = createTable()
        buttonsTable = createTable(true)
        statsTable = createTable()
        infoLabel = Label("", CustomStyle.smallLabel)
        entityLabel = Label("", skin)
        actionUsedLabel = Label("", CustomStyle.largeLabel)
        errorLabel = Label("CHECK ERROR LOG", skin)
        shapes = ShapeRenderer()
        combatLogLabel = Label("", combatLogStyle)

        refreshRightTable(null)
        infoTable.align(Align.left or Align.top)
        infoTable.add(infoLabel).row()

        // used for buttons
        buttonsTable.align(Align.left or Align.bottom)
        // The area is two buttons tall and half the screen wide, matching addBottomButton's wrap
        // after five buttons.
        buttonsTable.setSize(screenWidth / 2f, btnHeight * 2f)
        stage.addActor(buttonsTable)


        // 'expand' gives the label's cell all extra space in the table,
        // 'fill' sizes the label to the whole cell
        logTable.setSize(combatLogWidth, combatLogHeight)
        logTable.align(Align.right or Align.bottom)
        logTable.add(combatLogLabel).expand().fill().align(Align.center)
        // Bottom alignment keeps a short log against the lower edge, and wrapping breaks long
        // entries at the label's width.
        combatLogLabel.setAlignment(Align.bottom or Align.left)
        combatLogLabel.setWrap(true)
        // The pane wraps logTable so text taller than combatLogHeight can be scrolled.
        logPane = ScrollPane(logTable, CustomStyle.clearScrollPane)
        logPane.setFadeScrollBars(false)
        logPane.setScrollbarsOnTop(true)
        // Scroll-wheel input goes to the stage's scroll focus, so the log takes focus while the
        // pointer is over the pane and releases it on exit. Returning false leaves the event
        // unhandled for other listeners.
        logPane.addListener(object : EventListener {
            override fun handle(event: Event?): Boolean {
                if (event is InputEvent) {
                    when (event.type) {
                        InputEvent.Type.enter -> {
                            stage.scrollFocus = logPane
                        }
                        InputEvent.Type.exit -> {
                            stage.scrollFocus = null
                        }
                        else -> {}
                    }
                }
                return false
            }
        })
        paneTable.add(logPane).size(combatLogWidth, combatLogHeight)
        paneTable.align(Align.left or Align.bottom).setSize(combatLogWidth, combatLogWidth)
        // Height was just set to combatLogWidth, so x works out to screenWidth - combatLogWidth
        // (for example 1000 - 600 = 400), which puts the pane's right edge on the screen's right
        // edge.
        paneTable.setPosition(screenWidth - paneTable.height, 0f)
        stage.addActor(paneTable)

        // This table is not recorded in topLevelTables, so enableDebug leaves it alone.
        val center = createTable(false)
        center.height = screenHeight * 0.1f
        // Width is still 0, so x is the screen's midpoint. With screenHeight 1000 the table sits
        // at y = 250 + 100 = 350, above the log.
        center.setPosition(screenWidth / 2f - center.width / 2f, combatLogHeight + center.height)
        center.align(Align.center)
        stage.addActor(center)
        center.add(actionUsedLabel).align(Align.center)

        val gap = 8f * screenRatio
        topLeftTable.setSize(screenWidth * 0.5f, screenHeight * 0.25f)
        // With screenHeight 1000 and screenRatio 1, the table is 250 tall and placed at y = 1000 -
        // 258 = 742, leaving a gap of 8 at the top and left.
        topLeftTable.setPosition(gap, screenHeight - (topLeftTable.height + gap))

        stage.addActor(topLeftTable)
    }

    /**
     * Reused by updateInfoLabel and updateCombatLog, each of which clears it before building its
     * string.
     */
    val sb = com.badlogic.gdx.utils.StringBuilder()
    var heapSize = app.javaHeap
    /**
     * Starts true so the first refresh builds the buttons; after that, refresh rebuilds nothing
     * until this is set again.
     */
    var dirty = true

    /**
     * Red-tinted overlay placed on the End button once the active entity has no moves left.
     */
    val endHighlight = Sprite(art.menuSelectionSquare).apply { color = Color.RED }
    val lo = 0.2f
    val alpha = 0.4f
    /**
     * Overlay tints for skill buttons: cooldown is translucent red, and passive is a darker, more
     * opaque gray.
     */
    val btnHighlightColor = Color(0.7f, 0.7f, 1f, alpha)
    val btnCooldownColor = Color(1f, lo, lo, alpha)
    val btnPassiveColor = Color(lo, lo, lo, 0.8f)

    /**
     * Rebuilds everything that depends on turn state, but only while dirty. The button counter is
     * reset before the mode and End buttons, and skill buttons are added last so they continue the
     * same five-per-row grid.
     */
    fun refresh() {
        if (dirty) {
            update()
            dirty = false
            updateEveryFrameActions.clear()
            buttonsTable.clearChildren()
            topLeftTable.clearChildren()
            buttonsAddedToBottom = 0
            // Mode and End buttons appear only on a player unit's turn; the utility and skill
            // buttons are added either way.
            if (turnManager.activeEntity.isPlayerUnit()) {
                addModeButton(Mode.Move, art.moveIcon)
                addModeButton(Mode.Attack, art.attackIcon)
                addModeButton(Mode.Info, art.infoIcon)

                val endBtn = textButton("End") { EndButtonAction(this)() }
                val endCell = addBottomButton(endBtn)
                if (turnManager.activeEntity.remainingMoves == 0) {
                    val highlight = createHighlight(endCell, endHighlight)
                    endBtn.addActor(highlight)
                }
            }
            var unitStatsButton: Button? = null
            val selectedEnt = turnManager.selectedEntity
            // The stats button exists only while an entity is selected; otherwise the right panel
            // holds just the info pane.
            if (selectedEnt != null) {
                unitStatsButton = spriteButton(Sprite(selectedEnt.sprite)) { StatsButtonAction() }
            }
            refreshRightTable(unitStatsButton)
            val debugBtn = spriteButton(Sprite(art.activeCircle)) { DebugButtonAction() }
            val speedBtn = textButton(">>") { SpeedButtonAction() }
            val exitBtn = textButton("Exit") { ExitButtonAction() }
            fun addTopLeftButton(btn: Button) {
                topLeftTable.add(btn).size(btnWidth, btnHeight)
            }
            for (btn in arrayOf(debugBtn, speedBtn, exitBtn)) {
                addTopLeftButton(btn)
            }
            // With three mode buttons and End already placed, the first skill becomes the fifth
            // button and closes the first row.
            addSkillButtons()
        }
    }

    /**
     * Marks the button for the current mode with the menu selection square.
     */
    private fun addModeButton(mode: Mode, sprite: Sprite): Button {
        val btn = spriteButton(sprite) { ModeButtonAction(mode)() }
        val cell = addBottomButton(btn)
        if (currentMode == mode) {
            val highlight = createHighlight(cell, art.menuSelectionSquare)
            btn.addActor(highlight)
        }
        return btn
    }

    /**
     * Adds the selection box built by createHighlight to the button; used for the selected skill.
     */
    private fun highlightSelectedButton(btn: Button, cell: Cell<out Actor>, color: Color = btnHighlightColor,
                                        min: Float = 0.5f, max: Float = 1f) {
        val highlight = createHighlight(cell, art.selectionBox)
        btn.addActor(highlight)
    }

    /**
     * Lays a tinted white square over the whole button. As the last child added, it draws on top
     * of the icon, and the color's alpha sets how much of the icon shows through.
     */
    private fun Button.applyColor(color: Color, min: Float = 0.5f, max: Float = 1f) {
        val img = Image(SpriteDrawable(art.whiteSquare)).apply {
            setFillParent(true)
            setColor(color)
        }
        addActor(img)
    }

    /**
     * Counts buttons in the current bottom grid; refresh resets it before rebuilding.
     */
    private var buttonsAddedToBottom = 0

    /**
     * Branch order sets precedence: the selected skill in Skill mode is highlighted even if
     * cooling down, and a passive skill gets the gray tint and never the countdown.
     */
    fun addSkillButtons() {
        val active = turnManager.activeEntity
        for (skill in active.skills) {
            val btn = spriteButton(skill.icon)
            btn.addChangeListener { SkillButtonAction(skill)() }
            val cell = addBottomButton(btn)
            if (currentMode == Mode.Skill && turnManager.selectedSkill == skill) {
                highlightSelectedButton(btn, cell)
            } else if (skill.passive) {
                btn.applyColor(btnPassiveColor)
            } else if (skill.isCoolingDown) {
                btn.applyColor(btnCooldownColor)
                // The remaining cooldown is written centered over the tinted button, filling it.
                val str = "${skill.coolDownRemaining}"
                val countLabel = Label(str, CustomStyle.leagueCountdownLabel).apply {
                    setAlignment(Align.center)
                    setFillParent(true)
                }
                btn.addActor(countLabel)
            }
        }
    }

    fun update() {
        updateInfoLabel()
        updateActionUsedLabel()
        for (action in updateEveryFrameActions) {
            action()
        }
    }

    /**
     * Starts a new display window for the message; updateActionUsedLabel hides the label once the
     * window has passed.
     */
    fun setActionUsedLabel(text: String) {
        actionUsedLabel.setText(text)
        actionUsedLabelSetAtTime = msTime()
    }

    fun updateActionUsedLabel() {
        val timeSinceSet = msTime() - actionUsedLabelSetAtTime
        // The label stays visible while no more than 3000 has passed on msTime's clock since it
        // was set. This is checked only when update runs.
        if (timeSinceSet <= 3000) {
            actionUsedLabel.isVisible = true
        } else {
            actionUsedLabel.isVisible = false
        }
    }

    /**
     * Rebuilds infoTable from scratch on each call: the text label, then statsTable, which stays
     * empty unless the selected tile holds an entity, then the error label while hasErrors is set.
     * Bracketed names are libGDX color markup, and each [] closes the color opened before it.
     */
    fun updateInfoLabel() {
        infoTable.clearChildren()
        statsTable.clearChildren()
        sb.clear()
        if (turnManager.selectedTile == null) {
            sb + "None"
        } else {
            val tile = turnManager.selectedTile!!
            val ent = tile.entity
            if (ent != null) {
                sb + "Name: " + ent + " (" + ent.template + ")"
                sb + "\nLevel: " + ent.xp.level + " ( " + ent.currentXP + " / " + ent.xp.nextLevelUpXP + " )"
                sb + "\nHealth: " + "[GREEN]" + ent.health + " / " + ent.maxHealth + "[]"
                val attack = ent.attackEffect
                sb + "\nAttack: "
                // Instant and projectile attacks show their name and colored damage on an indented
                // second line; any other effect is appended as its string form.
                when (attack) {
                    is InstantEffect -> sb + attack.name + "\n    " + attack.damage.toStringColorMarkup()
                    is ProjectileEffect -> sb + attack.name + "\n    " + attack.damage.toStringColorMarkup()
                    else -> sb + ent.attackEffect
                }
                updateStatsTable(ent)
            } else {
                sb + "(${tile.x}, ${tile.y}) - empty"
            }
        }

        infoLabel.setText(sb.toString())
        infoTable.add(infoLabel).align(Align.left).row()
        infoTable.add(statsTable).align(Align.left).row()

        if (hasErrors) {
            errorLabel.setColor(Color.RED)
            infoTable.add(errorLabel).row()
        }
    }

    /**
     * Runs on every render but rebuilds only when combatLogDirty is set.
     */
    fun updateCombatLog() {
        if (combatLogDirty) {
            // drop the oldest entries beyond the limit
            while (combatLogItems.size > maxCombatLogItems) {
                // With 203 entries and a limit of 200, the three oldest are removed.
                combatLogItems.removeFirst()
            }
            sb.clear()
            // Entries are joined with a newline between them and none after the last.
            combatLogItems.forEachIndexed { i, it ->
                if (i != 0) sb + "\n"
                sb + it
            }
            combatLogLabel.setText(sb.toString())
            combatLogDirty = false
            // Layout comes first so the pane's scroll range includes the new text; scrollToBottom
            // then shows the newest entry.
            logPane.layout()
            logPane.scrollToBottom()
        }
    }

    /**
     * The combat log is updated after drawing, so a log change made during this frame appears on
     * the next draw.
     */
    fun render(dt: Float) {
        PopUpText.updateAll(dt)
        stage.act(dt)
        stage.draw()
        updateCombatLog()
    }

    private fun textButton(text: String, onChange: () -> Unit): TextButton {
        return TextButton(text, skin).addChangeListener(onChange) as TextButton
    }

    /**
     * onChange is optional because addSkillButtons attaches its own listener. Scaling.fill keeps
     * the sprite's aspect ratio while covering the whole cell, so the image may overflow on one
     * side.
     */
    private fun spriteButton(sprite: Sprite, onChange: (() -> Unit)? = null): Button  {
        val btn = Button(skin)
        if (onChange != null) {
            btn.addChangeListener(onChange)
        }
        val image = Image(SpriteDrawable(sprite)).apply {
            setScaling(Scaling.fill)
        }
        btn.add(image).align(Align.center).expand().fill()
        return btn
    }

    /**
     * Five buttons per row: the 5th, 10th and so on end a row, so the 6th starts a new one. The
     * cell is returned so callers can fit highlights to it.
     */
    fun addBottomButton(btn: Button): Cell<out Actor> {
        val rowSize = 5
        val cell = buttonsTable.add(btn).size(btnWidth, btnHeight)
        buttonsAddedToBottom += 1
        if (buttonsAddedToBottom % rowSize == 0) {
            buttonsTable.row()
        }
        return cell
    }

    /**
     * Appends a four-column grid to statsTable: name, effective value, bonus and level-up gain for
     * each stat. It then adds XP, status effects and skills as full-width rows. statsTable must
     * already be cleared, as updateInfoLabel does.
     */
    fun updateStatsTable(entity: Entity) {
        fun addStatsCell(text: String, endRow: Boolean = false, align: Int = Align.left) {
            val cell = statsTable.add(Label(text, infoLabel.style)).align(align)
            if (endRow) cell.row()
        }

        fun addStatsHeaderRow(name: String, value: String, bonus: String, levelUp: String) {
            addStatsCell(name)
            addStatsCell(value)
            addStatsCell(bonus)
            addStatsCell(levelUp, true)
        }

        addStatsHeaderRow("Stats:", "", "", "Level Up")

        val nameColor = "[STAT]"
        val effectiveValueColor = "[EFFECTIVE-STAT]"
        val all = entity.stats.all
        (0 until all.size).forEach { i ->
            val stat = all[i]
            val statNameText = "$nameColor${stat.name.capitalize()}[]"
            val effectiveValText = "$effectiveValueColor${stat.effectiveValue}[]"
            val bonusText = "( ${stat.getBonusColorMarkup()}${stat.bonus}[] )"
            val lvlBonus = entity.levelUpStats.getStatByName(stat.name).value
            // A level-up bonus of zero is shown as "--". Any other value gets the prefix from
            // Int.sign.
            val s = if (lvlBonus == 0) "--" else "${lvlBonus.sign}$lvlBonus"

            addStatsCell(statNameText)
            addStatsCell(effectiveValText)
            addStatsCell(bonusText)
            addStatsCell(s, true, Align.center)
        }


        val currentXPText = "XP: ${entity.xp.currentXP} / ${entity.xp.nextLevelUpXP}"
        val xp = Label(currentXPText, infoLabel.style)
        // colspan(10) lets the row span all four stat columns.
        statsTable.add(xp).align(Align.left).colspan(10).row()

        var statusText = "Status Effects:\n"
        // Only effects marked displayInHUD are listed. An effect with a textColor is wrapped in
        // that color and a closing [], and every line ends with a newline, so an entity with none
        // shows just the heading.
        entity.appliedEffects.forEachIndexed { i, applied ->
            if (applied.displayInHUD) {
                val hasColor = applied.textColor != null
                val colorPrefix = if (hasColor) applied.textColor else ""
                val s = if (hasColor) "[]" else ""
                statusText += "$colorPrefix${applied.name}$s (${applied.duration})\n"
            }
        }
        val statusLabel = Label(statusText, infoLabel.style)
        statsTable.add(statusLabel).align(Align.left).colspan(10).row()

        var skillsText = "Skills:\n"
        // Skills are separated by newlines; any skill still cooling down is grayed and shows its
        // remaining cooldown.
        entity.skills.forEachIndexed { index, skill ->
            if (index > 0) skillsText += "\n"
            if (skill.coolDownRemaining > 0) {
                skillsText += "[GRAY]$skill, cooldown: ${skill.coolDownRemaining}[]"
            } else {
                skillsText += "$skill"
            }
        }
        log("HUD: update stats table")
        val skillsLabel = Label(skillsText, infoLabel.style)
        statsTable.add(skillsLabel).align(Align.left).colspan(10)
    }

    /**
     * Computed from the stage's direct children on each read, so it reflects actors added or
     * removed since the last read.
     */
    val tables: List<Group>
        get() = stage.actors.filterIsInstance<Group>()

}
