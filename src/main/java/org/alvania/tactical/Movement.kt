/*
 * Moves an entity along a tile path one step at a time, and also runs standalone timed moves.
 * begin loads the path and calls next, which pops a tile and sets the start and end points.
 * update, called with the frame time, interpolates the entity's visual position and then places it
 * in the tile and calls next, until the path runs out or its last tile is blocked.
 * InterpolatedMove objects add themselves to a shared list that update advances every call,
 * whether or not a path is active.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.utils.log
import kotlin.properties.Delegates

/**
 * To better manage/simplify movement
 */
object Movement {
    var active = false
    var entity: Entity by Delegates.notNull()
    var dest: Tile by Delegates.notNull()
    val path: Array<Tile>
    var currentTime: Float = 0f
    var fastAnimationTime = 0.03f
    var normalAnimationTime = 0.1f
    val start: Vector2
    val end: Vector2
    val position: Vector2
    val interpolatedMoves = Array<InterpolatedMove>()

    init {
        path = Array<Tile>()
        start = Vector2()
        end = Vector2()
        position = Vector2()
    }

    /**
     * The path is copied, so the caller's array is untouched while steps are removed from this
     * one.
     */
    fun begin(entity: Entity, movePath: Array<Tile>) {
        path.clear()
        path.addAll(movePath)
        this.entity = entity
        next()
    }

    fun next() {
        if (path.empty) {
            endMovement()
        } else {
            active = true
            dest = path.removeFirst()
            // a blocked final tile ends the movement before stepping onto it
            if (path.empty && dest.isBlocked()) {
                endMovement()
            } else {
                // Each step costs one move when it starts, before the entity reaches the tile.
                entity.remainingMoves--
                start.set(entity.xf, entity.yf)
                end.set(dest.xf, dest.yf)
                currentTime = 0f
            }
        }
    }

    fun endMovement() {
        log("movement finished")
        active = false
        // Any moves left are forfeited when a path ends, including when it stops short of a
        // blocked tile.
        entity.remainingMoves = 0
        Djikstra.refresh(turnManager.activeEntity)
    }

    fun update(dt: Float) {
        // Step time is in the same units as dt; at 0.1 with a dt of 1/60, a step takes about six
        // calls.
        val animTime = if (settings.fastAnimations.value) fastAnimationTime else normalAnimationTime
        updateInterpolatedMove()
        if (active) {
            currentTime += dt
            if (currentTime >= animTime) {
                entity.putInTile(dest)
                if (entity == turnManager.activeEntity)
                    turnManager.updateTilesInAttackRange()

                next()
            }
            else {
                // The fraction runs from 0 toward 1; a currentTime of 0.05 out of 0.1 places the
                // entity halfway.
                position.set(start).lerp(end, currentTime / animTime)
                entity.visualX = position.x
                entity.visualY = position.y
            }
            view.centerOn(entity.visualX, entity.visualY)
        }
    }

    fun updateInterpolatedMove() {
        interpolatedMoves.forEach { it.update() }
    }

    class InterpolatedMove(val ent: Entity, val dest: Tile, val durationMS: Long) {
        val startTime = msTime()
        val start = ent.tile
        val startX = ent.tile.xf
        val startY = ent.tile.yf
        var x = startX
        var y = startY
        val xDiff = dest.xf - startX
        val yDiff = dest.yf - startY

        init {
            interpolatedMoves.add(this)
        }
        fun update() {
            val timePassed = msTime() - startTime
            // Clamped at 1, so a late call lands exactly on the target tile.
            val percentComplete = Math.min(1f, timePassed.toFloat() / durationMS.toFloat())
            x = startX + xDiff * percentComplete
            y = startY + yDiff * percentComplete
            ent.visualX = x
            ent.visualY = y
            if (percentComplete >= 1f) {
                // Once complete, the move unregisters itself and commits the entity to the
                // destination tile.
                interpolatedMoves.removeValue(this, true)
                ent.putInTile(dest)
            }
        }
    }

    fun interpolatedMove(ent: Entity, dest: Tile) {
        // Duration is 100 ms per unit of distance, so a distance of 3 gives 300 ms.
        val duration = ent.distanceTo(dest) * 100
        // registers itself in interpolatedMoves
        InterpolatedMove(ent, dest, duration.toLong())
    }
}
