/*
 * Base class for full-screen scene2d menus. Each menu owns its own Stage holding a screen-sized
 * main table, and subclasses build the content in refresh. open, close and toggle keep the shared
 * openMenus list, the input processors and the current screen in step, and every close saves
 * player data. render rebuilds the content only when dirty is set, then acts and draws the stage.
 * Outside battle, the selected unit is one value shared by all menus; the companion's update opens
 * a menu queued for the next frame.
 */
package org.alvania.tactical.ui.menu

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Array
import kotlin.properties.Delegates
import org.alvania.tactical.CustomStyle
import org.alvania.tactical.Entity
import org.alvania.tactical.TimedAction
import org.alvania.tactical.addChangeListener
import org.alvania.tactical.art
import org.alvania.tactical.buttonSize
import org.alvania.tactical.createHighlight
import org.alvania.tactical.currentScreen
import org.alvania.tactical.frame
import org.alvania.tactical.gameInput
import org.alvania.tactical.mousePos
import org.alvania.tactical.openMenus
import org.alvania.tactical.playerData
import org.alvania.tactical.screenHeight
import org.alvania.tactical.screenRatio
import org.alvania.tactical.screenWidth
import org.alvania.tactical.skin
import org.alvania.tactical.turnManager
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.ui.menu.screen.Screen
import org.alvania.tactical.utils.log

abstract class Menu(val screen: Screen) {
    open var selectionSprite: Sprite = art.menuSelectionSquare
    val stage = Stage()
    val mainTable = Table()
    var openedMenuSwitcher: MenuSwitcher? = null
    /**
     * When true, the next render rebuilds the whole menu and then clears the flag; open and
     * unit-button clicks set it.
     */
    var dirty = true
    var nonPlayerLabel: Label? = null

    init {
        stage.addActor(mainTable)
    }

    /**
     * Adds a centred row of Stats, Items and Skills buttons to the given table. A button gets a
     * highlight when the menu of the switcher looked up by its text is currently in openMenus.
     */
    fun addUnitMenuSwitcherButtons(table: Table) {
        val topTable = Table()
        val stats = TextButton("Stats", skin).apply { addChangeListener { MenuSwitcher.Stats.open() } }
        val items = TextButton("Items", skin).apply { addChangeListener { MenuSwitcher.Items.open() } }
        val skills = TextButton("Skills", skin).apply { addChangeListener { MenuSwitcher.Skills.open() } }
        listOf(stats, items, skills).forEach { btn ->
            btn.apply {
                val cell = topTable.add(this).buttonSize()
                val open = openMenus.toList()
                val switcher = MenuSwitcher.getByName(btn.text.toString())
                if (open.contains(switcher.menu)) {
                    val highlight = createHighlight(cell, selectionSprite)
                    btn.addActor(highlight)
                }
            }
        }
        table.apply {
            // colspan(10) lets this row stretch across up to ten columns of the caller's table.
            add(topTable)
                    .align(Align.center or Align.top)
                    .colspan(10)
                    .row()
        }
    }

    fun applyMainTableSettings() {
        mainTable.apply {
            setSize(screenWidth.toFloat(), screenHeight.toFloat())
            setPosition(screenWidth / 2f, screenHeight / 2f, Align.center)
            setBackground(art.grayBackground)
        }
    }

    abstract fun refresh()

    /**
     * In battle, this is the entity on the turn manager's selected tile, or null if no tile or
     * entity is there. Otherwise it reads the shared companion value.
     */
    open var selectedUnit: Entity? get() {
        return if (turnManager.inBattle) {
            turnManager.selectedTile?.entity
        } else {
            Menu.selectedUnit
        }
    }

    set(newUnit) {
        // The !! throws on null, so a unit can be assigned but never cleared. Each new selection
        // also resets the inventory menu's current item.
        Menu.selectedUnit = newUnit!!
        inventoryMenu.currentItem = null
    }

    val isOpen: Boolean
        get() {
            // The true argument makes this an identity check, so only this exact instance counts
            // as open.
            return openMenus.contains(this, true)
        }

    open fun onOpen() {
        currentScreen = screen
    }

    open fun onClose() {
        currentScreen = if (turnManager.inBattle) {
            Screen.Battle
        } else {
            Screen.MainMenu
        }
    }

    /**
     * With screenRatio 1, the button is 96 square and the sprite is 72 square, centred at (48,
     * 48). A click selects the unit and sets dirty, so the next render rebuilds the menu and moves
     * the highlight.
     */
    fun createUnitButton(ent: Entity, table: Table): Button {
        val btnSize = 96 * screenRatio
        val btn = Button(skin).apply {
            val image = Image(ent.sprite).apply {
                val imageSize = btnSize - (24 * screenRatio)
                setSize(imageSize, imageSize)
                setPosition(btnSize / 2, btnSize / 2, Align.center)
            }
            addActor(image)
            addChangeListener {
                selectedUnit = ent
                dirty = true
            }
        }
        table.add(btn)
                .size(btnSize, btnSize)
                .space(16 * screenRatio)
                .apply {
                    // Only the currently selected unit's button gets the selection highlight.
                    if (selectedUnit == ent) {
                        val highlight = createHighlight(this, selectionSprite)
                        btn.addActor(highlight)
                    }
                }
        return btn
    }

    /**
     * In battle this returns an empty table. With vertical set, a row break after each button
     * gives one column; otherwise all the buttons sit in a single row.
     */
    fun createUnitTable(vertical: Boolean = true, units: Iterable<Entity> = playerData.units): Table {
        return Table().apply {
            if (turnManager.inBattle) {
                return@apply
            }
            for (ent in units) {
                createUnitButton(ent, this)
                if (vertical) {
                    row()
                }
            }
        }
    }

    fun open() {
        log("open menu: $this")
        // Closing every other menu first leaves this menu as the one just added to openMenus.
        closeAll()
        openMenus.add(this)
        gameInput.resetProcessors()
        dirty = true
        // mark dirty again one frame later
        TimedAction(1L) {
            dirty = true
        }
        onOpen()
    }

    fun close() {
        log("close menu: $this")
        // The menu is removed by identity. The save runs on every close, including closes made
        // through closeAll.
        openMenus.removeValue(this, true)
        gameInput.resetProcessors()
        onClose()
        PlayerData.saveData()
    }

    fun toggle() {
        log("toggle menu: $this")
        if (isOpen) {
            close()
        } else {
            open()
        }
    }

    abstract val name: String

    override fun toString(): String {
        return name
    }

    fun disableDebug() {
        mainTable.setDebug(false, true)
    }

    fun enableDebug() {
        mainTable.setDebug(true, true)
    }

    fun addExitButton() {
        // The menu is open whenever its exit button is shown, so the toggle closes it.
        val exitButton = TextButton("X", skin).apply { addChangeListener { this@Menu.toggle() } }
        exitButton.setSize(screenRatio * 70f, screenRatio * 70f)
        // This places the button in the table's top-right corner; with a width of 1280 and
        // screenRatio 1, x is 1210.
        val x = mainTable.width - exitButton.width
        val y = mainTable.height - exitButton.height
        exitButton.setPosition(x, y)
        mainTable.addActor(exitButton)
    }

    companion object {
        /**
         * Reading this before the first assignment throws IllegalStateException. Outside battle,
         * each menu's selectedUnit reads it.
         */
        var selectedUnit: Entity by Delegates.notNull<Entity>()
        val selectionActors = Array<Actor>()
        var debug = false
        /**
         * These are recomputed on each read, so they follow the current screenRatio.
         */
        val btnWidth: Float get() { return 180 * screenRatio }
        val btnHeight: Float get() { return 80 * screenRatio }

        fun closeAll() {
            openMenus.forEach { it.close() }
        }

        val shapes by lazy { ShapeRenderer() }

        var openOnNextFrame: Menu? = null

        // opens the queued menu, closing all others first
        fun update() {
            openOnNextFrame?.let {
                Menu.closeAll()
                it.open()
                // Clearing the queue makes the queued menu open once, not on every later update.
                openOnNextFrame = null
            }
        }

    }

    fun render(dt: Float) {
        if (dirty) {
            // Scroll positions are saved before refresh rebuilds the content.
            PersistentScrollPane.saveScrollPositions()
            Menu.selectionActors.clear()
            updateNonPlayerUnitLabel()
            refresh()
            // The exit button is added after refresh on each rebuild, so it stays on top of the
            // content refresh adds.
            addExitButton()
            dirty = false
        }

        stage.act(dt)
        stage.draw()

        if (debug) {
            // The actor under the mouse is printed every 30th frame, not every frame, to limit
            // output.
            if (frame % 30 == 0L) {
                val mpos = mousePos()
                val hit = stage.hit(mpos.x, mpos.y, false)
                println("hit actor: $hit - ${hit?.name}} ---- focus: ${stage.scrollFocus}")
            }
            Menu.shapes.begin(ShapeRenderer.ShapeType.Line)
            Menu.shapes.projectionMatrix = stage.viewport.camera.combined
            mainTable.debugAll()
            mainTable.drawDebug(Menu.shapes)
            Menu.shapes.end()
        } else {
            // Outside debug mode, table debug lines are switched off on every frame.
            mainTable.setDebug(false, true)
        }
    }

    fun updateNonPlayerUnitLabel() {
        // The old label is always removed first, so a rebuild leaves at most one. A new label is
        // made only when the selected unit is not a player unit.
        nonPlayerLabel?.remove()
        val sel = selectedUnit
        sel?.let {
            if (!it.isPlayerUnit()) {
                val gap = 8 * screenRatio
                nonPlayerLabel =
                        Label("[RED]NON-PLAYER\nUNIT[]", CustomStyle.normalLabel).apply {
                            // This places the label in the top-left corner, inset by 8 times
                            // screenRatio from the left and top edges.
                            setPosition(gap, screenHeight - (height + gap))
                            this@Menu.stage.addActor(this)
                        }
            }
        }
    }
}
