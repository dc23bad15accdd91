/*
 * Shares the camera and screen metrics at top level and renders each game frame through View. Each
 * render eases the camera toward desiredPan and desiredZoom, draws the visible tiles, lights and
 * spine animations, then draws entities and overlays in a second batch pass. Later draws land on
 * top of earlier ones. The pan, zoom and center methods only change the desired values, and
 * updateCamera applies them on the next frame. View must be constructed before anything reads
 * camera.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.OrthographicCamera
import kotlin.properties.Delegates
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.glutils.ShapeRenderer
import com.badlogic.gdx.graphics.profiling.GLProfiler
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.viewport.ScreenViewport
import org.alvania.tactical.utils.TimeUnit
import org.alvania.tactical.utils.Timer
import org.alvania.tactical.utils.log

/**
 * Set in View's init; reading it earlier throws, because the notNull delegate has no value yet.
 */
public var camera: OrthographicCamera by Delegates.notNull()

/**
 * Width relative to a 1080-pixel reference, e.g. a 2160-pixel-wide window gives 2.0.
 */
public val screenRatio: Float get() = screenWidth / 1080f

public val screenWidth: Int get() = graphics.width
public val screenHeight: Int get() = graphics.height

/**
 * At zoom 1 one world unit spans 20 screen pixels; tiles and the blocked sprite are sized in these
 * units.
 */
public val UNITS_PER_PIXEL = 0.05f

class View {
    var factionHighlightsEnabled = false
    val batch = SpriteBatch()
    val shapes = ShapeRenderer()
    val spineView = SpineView()
    var viewport = ScreenViewport()
    val gl = graphics.gL20!!
    /**
     * Scales with width, e.g. 0.2 at 1080 px and 0.4 at 2160 px; unlike adjustZoom, this value is
     * not clamped.
     */
    val defaultZoom = .2f * screenRatio
    var desiredZoom = defaultZoom
    val desiredPan = Vector2()
    /**
     * Cleared at the start of each render; if a spine animation sets it before the overlay check,
     * move, action and affected-tile overlays are hidden for that frame.
     */
    var animatingEffect = false
    var renderTime = ""
    var tilesDrawn = 0
    val selectedTileColor = Color()
    /**
     * Scratch vectors reused by updateCamera so it allocates nothing per frame.
     */
    val tmp = Vector2()
    val tmp2 = Vector2()
    val tmpv3 = Vector3()
    /**
     * When false, updateCamera leaves the camera position alone, and only hardAdjustPan moves it.
     */
    var panInterpEnabled = true
    /**
     * When false, centerOn ignores requests.
     */
    var autoPanEnabled = true
    /**
     * Reset at the start of each render, so its counts cover a single frame.
     */
    val profiler = GLProfiler(graphics)

    init {
        // Units per pixel are set before the camera is taken and published to the top-level
        // camera.
        viewport.setUnitsPerPixel(UNITS_PER_PIXEL)
        camera = viewport.camera as OrthographicCamera
        log("screenRatio: $screenRatio")
        camera.zoom = defaultZoom
        camera.position.set(10f, 10f, 0f)
        profiler.enable()
    }

    /**
     * Width left for the game view once the HUD info table is subtracted.
     */
    fun getGameViewWidth() = screenWidth - hud.infoTableWidth
    fun getGameViewHeight() = screenHeight - hud.combatLogHeight

    /**
     * Times render in microseconds and keeps the readable result in renderTime.
     */
    fun timedRender(dt: Float) {
        Timer.measure({ render(dt) }, "view.render", TimeUnit.Micros)
        renderTime = Timer.lastHumanTime
    }

    fun render(dt: Float) {
        profiler.reset()
        animatingEffect = false
        updateCamera()
        // Must come before drawTiles, which loops over the on-screen bounds this computes.
        levelGrid.calculateTilesOnScreen()
        // Runs after updateCamera, so sprites use this frame's pan and zoom.
        batch.projectionMatrix = camera.combined
        batch.begin()
        drawTiles()
        // The batch ends before lights and spine animations and starts again after them, so those
        // layers sit between tiles and everything drawn below.
        batch.end()
        lights.render()
        drawSpineAnimations(dt)
        batch.begin()
        drawEntities()
        if (factionHighlightsEnabled) drawFactionHighlights()
        // Range overlays appear only while no effect is animating and no movement is in progress.
        if (!animatingEffect && !Movement.active) {
            drawMoveRange()
            drawActionRange()
            drawAffectedTiles()
        }
        drawSelectedTile()
        drawHealthBars()
        drawActiveEntity()
        drawPath()
        drawProjectiles()
        drawParticleEffects(dt)
        batch.end()
    }

    /**
     * Built on first use: a 1x1-unit sprite from art.tempArt at 30% alpha.
     */
    val blockedSprite: Sprite by lazy {
        val s = Sprite(art.tempArt)
        s.setAlpha(0.3f)
        s.setSize(1f, 1f)
        s
    }

    fun drawProjectiles() {
        if (Lists.projectiles.size > 0) {
            animatingEffect = true
            Lists.projectiles.forEach { proj ->
                proj.draw(batch)
            }
        }
    }

    fun drawSpineAnimations(dt: Float) {
        if (spineView.render(dt)) {
            animatingEffect = true
        }
    }

    fun drawParticleEffects(dt: Float) {
        particles.drawAndUpdate(dt)
    }

    fun drawAStarDebug() {
        AStar.path.forEach { tile ->
            drawSpriteOnTile(tile, art.aStarMoveCircle)
        }
    }

    fun drawPath() {
        // During movement the path being followed is shown; otherwise the player's input path is
        // shown.
        val path = if (Movement.active) Movement.path else inputPath
        if (path != null) {
            path.forEach { tile ->
                drawSpriteOnTile(tile, art.moveCircle)
            }
        }
    }

    fun drawTiles() {
        tilesDrawn = 0
        // Both ranges are inclusive, and the grid is indexed by row y and then column x.
        for (y in levelGrid.onScreenMinY .. levelGrid.onScreenMaxY) {
            for (x in levelGrid.onScreenMinX .. levelGrid.onScreenMaxX) {
                tilesDrawn++
                val tile = levelGrid[y][x]
                tile.sprite.draw(batch)
                // Decorations are recentered on their tile every frame before drawing.
                tile.decoration?.sprite?.setCenter(tile.xf, tile.yf)
                tile.decoration?.sprite?.draw(batch)
            }
        }
    }

    /**
     * Draws one shared sprite on every tile. Tiles are sorted by x+y and each gets a phase 0.01
     * later than the previous one, so the pulse runs diagonally; the third tile, for example, uses
     * timeSinceStart + 0.02.
     */
    fun drawTilesInRange(tiles: Iterable<Tile>, sprite: Sprite) {
        var offset = 0f
        val offsetStep = .01f
        // Sets the alpha of all colored squares on every call, whichever sprite is passed in.
        art.coloredSquares.forEach { it.setAlpha(0.6f) }
        val afterSort = tiles.sortedBy { it.x + it.y }
        afterSort.forEach { tile ->
            // each tile pulses slightly out of phase with the previous one
            val f = timeSinceStart + offset
            val color = sprite.color
            val resColor = color.sine(f, .6f, 1f)
            // The sprite is shared across tiles and callers, so its tint is copied here and
            // restored after each draw.
            val oldColor = sprite.color.cpy()
            sprite.color = resColor
            sprite.setCenter(tile.xf, tile.yf)
            sprite.draw(batch)
            sprite.color = oldColor
            offset += offsetStep
        }
    }

    fun drawMoveRange() {
        if (currentMode == Mode.Move) {
            val active = turnManager.activeEntity
            // The move range is hidden once the active entity has acted.
            if (!active.alreadyActed) {
                drawTilesInRange(Djikstra.reachable, art.blueSquare)
            }
        }
    }

    fun drawActionRange() {
        if (currentMode == Mode.Skill) {
            // Skill mode requires a selected skill; if there is none, the !! throws.
            val skill = turnManager.selectedSkill!!
            val tiles = skill.tilesInRange
            val icon = art.tileIcon(skill.icon)
            drawTilesInRange(tiles, icon)
        } else if (currentMode == Mode.Attack || currentMode == Mode.Move) {
            // show attack range
            val tiles = turnManager.tilesInAttackRange.toList()
            val icon = art.tileIcon(art.attackIcon)
            drawTilesInRange(tiles, icon)
        }
    }

    fun drawAffectedTiles() {
        // Affected tiles are hidden while particles play.
        if (!particles.isPlaying) {
            val icon = art.redSquare
            if (turnManager.affectedTiles.size > 0) {
                drawTilesInRange(turnManager.affectedTiles, icon)
            }
        }
    }

    fun drawMouseTile() {
        val mouse = worldMouse
        val mouseTile = levelGrid.nearestTile(mouse)
        // No hover box on the selected tile or on the active entity's tile, which have their own
        // markers.
        if (   mouseTile != null
            && mouseTile != turnManager.selectedTile
            && mouseTile != turnManager.activeEntity.tile) {
            drawSpriteOnTile(mouseTile, art.mouseBox)
        }
    }

    fun drawEntities() {
        Lists.entities.forEach { entity ->
            entity.sprite.setCenter(entity.visualX, entity.visualY)
            entity.sprite.draw(batch)
        }
    }

    fun drawHealthBars() {
        Lists.entities.forEach { entity ->
            entity.healthBar.draw(batch)
        }
    }

    fun drawActiveEntity() {
        if (turnManager.activeEntity != null) {
            val min = 1.2f
            val max = 2.0f
            // The interpolation input is not clamped, so the size swings between 1.2 and 2.0 as
            // time grows, e.g. 1.2 at t=0, 2.0 at t=1 and 1.2 again at t=2.
            val size = Interpolation.sine.apply(min, max, timeSinceStart)
            art.activeCircle.setSize(size, size)
            art.activeCircle.setOriginCenter()
            // Adds 2 degrees on every call, i.e. once per rendered frame.
            art.activeCircle.rotate(2f)
            drawSpriteOnEntity(turnManager.activeEntity, art.activeCircle)
        }
    }

    fun drawSelectedTile() {
        if (turnManager.selectedTile != null) {
            // The box is white by default and red when an opponent of the active entity stands on
            // the selected tile.
            selectedTileColor.set(1f, 1f, 1f, 1f)
            val entityOnSelectedTile = turnManager.selectedTile!!.entity
            if (entityOnSelectedTile != null) {
                if (entityOnSelectedTile.isOpponent(turnManager.activeEntity)) {
                    selectedTileColor.set(1f, 0f, 0f, 1f)
                }
            }
            // art.selectionBox is shared, so its color is set again on every draw.
            art.selectionBox.color = selectedTileColor
            drawSpriteOnTile(turnManager.selectedTile!!, art.selectionBox)
        }
    }

    fun drawFactionHighlights() {
        Lists.entities.forEach { ent ->
            val highlightSprite = when(ent.faction) {
                Faction.Good -> art.goodHighlight
                Faction.Evil -> art.evilHighlight
                Faction.Neutral -> art.neutralHighlight
                else -> throw GdxRuntimeException("unhandled faction: ${ent.faction}")
            }
            drawSpriteOnEntity(ent, highlightSprite)
        }
    }

    fun updateCamera() {
        viewport.update(screenWidth, screenHeight)
        if (panInterpEnabled) {
            // lerp to desired location
            val panAlpha = .05f
            tmp.set(desiredPan.x, desiredPan.y).sub(camera.position.x, camera.position.y)
            tmpv3.set(tmp.x, tmp.y, 0f)
            tmpv3 + camera.position
            camera.position.lerp(tmpv3, panAlpha)
        }
        // Each frame closes 20% of the remaining zoom gap, e.g. 0.2 toward 0.6 gives 0.28, then
        // 0.344.
        camera.zoom = MathUtils.lerp(camera.zoom, desiredZoom, .2f)
    }

    /**
     * Shifts a target by half the visible width times infoTableWidthRatio and by half the visible
     * height times combatLogHeightRatio. For example, viewport 54, zoom 0.2 and ratio 0.25 give an
     * x shift of 1.35.
     */
    fun adjustForViewDimensions(pt: Vector2) {
        val viewWidth = camera.viewportWidth * camera.zoom
        val viewHeight = camera.viewportHeight * camera.zoom
        val adjustX = hud.infoTableWidthRatio * viewWidth / 2
        val adjustY = hud.combatLogHeightRatio * viewHeight / 2
        pt.add(adjustX, -adjustY)
    }

    fun adjustZoom(amt: Float, hardSet: Boolean = false) {
        // Each unit of amt moves the zoom target by 0.4, clamped to minZoom..maxZoom, e.g. 0.2 +
        // 0.4×3 = 1.4 becomes 1.0. With hardSet the easing is skipped.
        desiredZoom += .4f * amt
        desiredZoom = MathUtils.clamp(desiredZoom, minZoom, maxZoom)
        if (hardSet) camera.zoom = desiredZoom
    }

    fun adjustPan(dX: Float, dY: Float) {
        // Only moves the target; updateCamera eases the camera toward it.
        desiredPan.add(dX, dY)
    }

    fun hardAdjustPan(dX: Float, dY: Float) {
        adjustPan(dX, dY)
        // Jumps the camera straight to the new target with no easing.
        camera.position.set(desiredPan)
    }

    fun centerOn(x: Float, y: Float) {
        if (autoPanEnabled) {
            desiredPan.set(x, y)
            // Moves the target so that the point lands in the part of the view left by the HUD
            // panels.
            adjustForViewDimensions(desiredPan)
        }
    }

    fun centerOnEntity(ent: Entity) = centerOn(ent.visualX, ent.visualY)
    fun centerOnActiveEntity() = centerOnEntity(turnManager.activeEntity)

    fun drawSpriteOnTile(tile: Tile, sprite: Sprite) {
        sprite.setCenter(tile.xf, tile.yf)
        sprite.draw(batch)
    }

    fun drawSpriteOnEntity(entity: Entity, sprite: Sprite) {
        sprite.setCenter(entity.visualX, entity.visualY)
        sprite.draw(batch)
    }

    fun drawBlockedTiles() {
        // Walks the whole grid, not just the on-screen bounds that drawTiles uses.
        levelGrid.forEach { tile ->
            if (tile.isBlocked()) drawSpriteOnTile(tile, blockedSprite)
        }
    }

    /**
     * The bounds that adjustZoom clamps desiredZoom to.
     */
    val minZoom = 0.1f
    val maxZoom = 1f

}
