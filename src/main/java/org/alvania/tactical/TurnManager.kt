/*
 * Runs a battle turn by turn: each turn fills a queue with every entity, and units take control
 * one at a time until the queue empties and the next turn begins. update, called each frame,
 * serves queued actions first, then delayed actions, then the finish of the current unit, then AI,
 * one per frame. Changing selectedTile fires callbacks that recompute attack range, affected
 * tiles, redraw flags and the move preview. A pause set when a unit finishes delays the handover
 * and outcome checks.
 */
package org.alvania.tactical

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.ObjectSet
import kotlin.properties.Delegates
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.skill.Skill
import org.alvania.tactical.ui.menu.MessageWindow
import org.alvania.tactical.utils.combatLog

var currentMode: Mode = Mode.Move

/**
 * Adds a line to the HUD combat log, marks it for redraw and scrolls the pane to the newest entry.
 */
fun combatLogEntry(s: String) {
    HUD.combatLogItems.add(s)
    hud.combatLogDirty = true
    hud.logPane.scrollToBottom()
}

class TurnManager {
    var inBattle = false
        private set

    var tilesInAttackRange = ObjectSet<Tile>()
    var affectedTiles = ObjectSet<Tile>()

    var turnNum = 0
    val unitQueue = Array<Entity>()
    /**
     * Reading this before initialize has assigned a unit throws.
     */
    var activeEntity: Entity by Delegates.notNull()  // active unit
    var selectedTile: Tile? = null
        set(newTile) {
            // Every assignment runs all callbacks, even when the tile is unchanged; they read
            // activeEntity, so a unit must be active first.
            field = newTile
            onSelectedTileChangeCallbackList.forEach { it() }
        }
    var selectedSkill: Skill? = null
    val selectedEntity: Entity? get() = selectedTile?.entity

    val endCondition = defaultWinLossConditions

    val onSelectedTileChangeCallbackList = Array<() -> Unit>().apply {
        add { updateTilesInAttackRange() }
        add { updateAffectedTiles() }
        add { hud.dirty = true }
        add { openMenus.forEach { it.dirty = true } }
        add { turnManager.updatePathfindingForSelectedTile() }
    }

    fun updatePathfindingForSelectedTile() {
        selectedTile?.let {
            // update pathfinding preview with inputs in Mode.Move
            if (currentMode == Mode.Move) {
                Djikstra.buildPath(it)
            }
        }
    }

    val onActiveEntityChangeCallbackList = Array<() -> Unit>().apply {
        add {   hud.dirty = true  }
    }

    var pauseDuration = 0f

    val normalPauseTime = 1.25f
    val fastPauseTime = 0.1f

    var unitFinished = false
        set(value) {
            // Only a false-to-true change starts the pause, so setting true again while finished
            // doesn't restart it.
            val wasFinished = unitFinished
            field = value
            if (unitFinished && !wasFinished) {
                normalPause()
            }
        }

    fun activate() {
        inBattle = true
    }

    fun deactivate() {
        inBattle = false
    }

    fun initialize() {  // reset unit array and set first unit to play
        unitQueue.clear()
        fillQueue()
        setActiveunitFromQueue()
        Mission.current.showTutorialMessages()
    }

    fun calculatePathing() {
        Djikstra.refresh(activeEntity)
    }

    fun pause(seconds: Float) {
        pauseDuration = seconds
    }

    fun endUnit() {
        // Called each frame while the unit is finished; at 60 frames per second a 1.25 s pause
        // lasts about 75 calls.
        if (pauseDuration > 0f) {
            pauseDuration -= graphics.getDeltaTime()
        } else {
            if (!unitQueue.empty) {
                // Taking a new unit sets unitFinished back to false, so update stops calling
                // endUnit.
                setActiveunitFromQueue()
                selectedTile = activeEntity.tile
            } else {
                endTurn()
            }
            resolveStageOutcome()
            Lists.entities.updateAll()
        }

    }

    /**
     * Each read evaluates the win and loss conditions again.
     */
    val currentStageResult: StageResult get() = endCondition.update()

    fun resolveStageOutcome() {
        val stageResult = currentStageResult
        val stageFinished = stageResult.outcome != StageOutcome.Unresolved
        when (stageResult.outcome) {
            StageOutcome.Unresolved -> Unit
            else -> {  // Win, Loss, Draw
                // Win and Loss raise the wins and losses counters; Draw changes neither. Exit
                // hands the result to main.endBattle, and deactivating makes update return early
                // from now on.
                var msgText = when (stageResult.outcome) {
                    StageOutcome.Win -> {
                        ++wins
                        combatLog("Win")
                        "Win"
                    }
                    StageOutcome.Loss -> {
                        ++losses
                        combatLog("Loss")
                        "Loss"
                    }
                    StageOutcome.Draw -> {
                        combatLog("Draw")
                        "Draw"
                    }
                    else -> throw GdxRuntimeException("unhandled")
                }
                msgText += "\nGold earned: " + Mission.current.goldEarned
                msgText += "\nXP earned: " + Mission.current.xpEarned
                val m = MessageWindow(msgText)
                m.addButton("Exit", { main.endBattle(stageResult)})
                turnManager.deactivate()
            }
        }
        if (stageFinished) {
            endTurn()
        }
    }

    fun endTurn() {
        ++turnNum
        Mission.current.showTutorialMessages()
        combatLog("end of turn: " + turnNum)
        fillQueue()
        Lists.entities.forEach { it.endOfTurnUpdate() }
        // Iterates over a copy, so effects added to or removed from Lists.statusEffects during
        // these updates don't disturb the loop.
        Lists.statusEffects.toList().forEach { it.endOfTurnUpdate() }
        // removeFirst throws if Lists.entities was empty when the queue was filled.
        setActiveunitFromQueue()
        normalPause()
    }

    private fun fillQueue() {
        unitQueue.clear()
        // Units act in the iteration order of Lists.entities.
        unitQueue.addAll(Lists.entities)
    }

    private fun setActiveunitFromQueue() {
        selectedSkill = null
        currentMode = Mode.Move
        activeEntity = unitQueue.removeFirst()
        // This fires the selection callbacks before Djikstra is refreshed below, so the attack
        // range is computed again after the refresh, with the new unit's reachable set.
        selectedTile = activeEntity.tile
        unitFinished = false
        Djikstra.refresh(activeEntity)
        view.centerOnEntity(activeEntity)
        updateTilesInAttackRange()
        onActiveEntityChangeCallbackList.forEach { it.invoke() }
    }

    fun updateTilesInAttackRange() {
        val tile = turnManager.selectedTile
        // No selection or an unreachable one gives the range from where the unit stands; a
        // reachable one previews the range from that tile.
        tilesInAttackRange = when {
            tile == null -> activeEntity.tilesInAttackRange()
            !Djikstra.reachable.contains(tile) -> activeEntity.tilesInAttackRange()
            else -> activeEntity.tilesInAttackRange(tile)
        }
    }

    fun updateAffectedTiles() {
        affectedTiles.clear()
        val selectedTile = turnManager.selectedTile
        when {
            selectedTile == null ->  return
            // Info and Move show no affected tiles, Attack marks only the target, and Skill asks
            // the selected skill for its predicted area.
            currentMode in listOf(Mode.Info, Mode.Move) -> Unit
            currentMode == Mode.Attack -> { affectedTiles.add(selectedTile) }
            currentMode == Mode.Skill -> {
                val skill = selectedSkill
                if (skill != null) {
                    skill.getPredictedAffectedTiles.invoke(selectedTile).forEach { affectedTiles.add(it) }
                }
            }
            else -> throw GdxRuntimeException("unhandled mode: $currentMode")
        }
    }

    fun normalPause() {
        val secondsPause = when (settings.fastAnimations.value) {
            true -> fastPauseTime
            false -> normalPauseTime
        }
        pause(secondsPause)
    }

    fun updateMode() {
        if (currentMode == Mode.Move && activeEntity.remainingMoves <= 0) {  // automatically switch to Attack mode
            currentMode = Mode.Attack
            hud.dirty = true
        }
    }

    fun update() {
        if (!inBattle) return
        updateMode()
        // Only the first matching branch runs per frame; a human-controlled unit that hasn't
        // finished matches none, so the game waits for input.
        when {
            !QueuedAction.empty ->  {
                QueuedAction.update()
            }
            delayedActions.hasActions() ->  {
                delayedActions.updateAll()
            }
            unitFinished && !view.animatingEffect ->  {
                endUnit()
            }
            activeEntity.controlledByAI ->  {
                if (activeEntity.ai.finished) {
                    unitFinished = true
                } else {
                    activeEntity.updateAI()
                }
            }
        }
    }

    /**
     * The active unit's own tile is blocked by its entity, so it is never a move target.
     */
    fun canMoveToTile(tile: Tile): Boolean = when {
        tile.isBlocked() -> false
        else -> tile.reachable
    }

    fun canAttackTile(tile: Tile): Boolean = tile in tilesInAttackRange

    fun move(tile: Tile) {
        if (canMoveToTile(tile)) {
            // The tile only gates the move; the path walked is inputPath.
            Movement.begin(activeEntity, inputPath)
        } else {
            combatLog("cannot move to tile: " + tile)
        }
    }

    fun attack(tile: Tile) {
        if (canAttackTile(tile)) {
            activeEntity.attack(tile)
        } else {
            combatLog("cannot attack tile: " + tile)
        }
    }
}
