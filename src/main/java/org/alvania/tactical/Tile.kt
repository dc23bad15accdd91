/*
 * Models one square of the battle map: its floor sprite, whether terrain or a unit blocks it, its
 * four neighbors, and distance, path and range queries. At construction a tile picks dirt or grass
 * from random clumps shared by all tiles. Blocking terrain is mirrored into blockedTiles and a
 * physics body, and range searches flood through neighbors read lazily from levelGrid.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.ObjectSet
import kotlin.properties.Delegates
import org.alvania.tactical.ai.pathfinding.Direction
import org.alvania.tactical.ai.pathfinding.PathNode
import org.alvania.tactical.utils.log

internal var clumpCount = 12
internal val tmp = Vector2()
internal val tmp2 = Vector2()
/**
 * clumpCount random centers with coordinates from 1 to 63, fixed for the run, so every tile tests
 * against the same layout.
 */
internal val clumps:kotlin.Array<Vector2> = Array(clumpCount) { Vector2(rand(1, 63).toFloat(), rand(1, 63).toFloat()) }
internal val clumpSizes = Array(clumpCount) { MathUtils.random(1f, 12f) }

/**
 * isLimbo compares by identity, so only this instance counts as limbo, and it is always blocked.
 */
val limboTile = Tile(-2, -2)

class Tile(val x: Int, val y: Int) {
    val xf = x.toFloat()
    val yf = y.toFloat()
    val pathNode = PathNode(this)
    var decoration: Decoration? = null
    var sprite: Sprite by Delegates.notNull()

    init {
        // tiles within range of a dirt clump start out as dirt, all others as grass
        val inClump = {
            var result = false
            for (i in clumps.indices) {
                val clump = clumps[i]
                // Example: a clump at (10, 10) with radius 3.5 makes tile (12, 12) dirt, since its
                // distance is about 2.83.
                if (clump.dst(x.toFloat(), y.toFloat()) <= clumpSizes[i]) {
                    result = true
                    break
                }
            }
            result
        }()
        val baseSprite = if (inClump) art.dirts.random() else art.grasses.random()
        setNewSprite(Sprite(baseSprite))
    }

    fun setNewSprite(newSprite: Sprite) {
        sprite = newSprite
        sprite.setCenter(xf, yf)
    }

    var blockingTerrain = false
        set(state) {
            field = state
            // Runs on every assignment, even one repeating the current value, keeping blockedTiles
            // and the physics body in step with the flag.
            if (field) {
                blockedTiles.add(this)
                Physics.createTileBody(this)
            } else {
                blockedTiles.remove(this)
                Physics.destroyTileBody(this)
            }
        }

    var entity: Entity? = null
        set(e) {
            if (e != null) {
                // An occupied tile keeps its entity and only logs; to put another unit here, clear
                // it with null first.
                if (field != null) {
                    log("$this already occupied by entity: $field")
                } else {
                    field = e
                }
            } else {
                field = null
            }
        }

    val neighbors: kotlin.Array<Tile?> by lazy {
        val a = arrayOfNulls<Tile>(4)
        // North is the tile at x + 1 and East the one at y + 1; off-grid sides stay null. The
        // array is built once, so levelGrid must be filled before first access.
        a[Direction.North.value] = levelGrid.getTileOrNull(x + 1, y)
        a[Direction.East.value] = levelGrid.getTileOrNull(x, y + 1)
        a[Direction.South.value] = levelGrid.getTileOrNull(x - 1, y)
        a[Direction.West.value] = levelGrid.getTileOrNull(x, y - 1)
        a
    }

    fun isBlocked(): Boolean {
        return isLimbo || blockingTerrain || entity != null
    }

    fun isPassableBy(passer: Entity): Boolean = !isBlocked()

    override fun toString(): String {
        return "Tile($x, $y)"
    }
    val isLimbo: Boolean get() = this == limboTile

    fun distanceTo(other: Tile): Int {
        // Manhattan distance: (0, 0) to (3, -2) is 5.
        return Math.abs(other.x - x) + Math.abs(other.y - y)
    }
    fun distanceTo(ent: Entity) = distanceTo(ent.tile)

    fun directPathTo(dest: Tile): Array<Tile> {
        val path = Array<Tile>()
        path.add(this)
        var distX = dest.x - x
        var distY = dest.y - y
        var curX = x
        var curY = y
        // Each pass takes at most one step on x, then one on y, adding the tile after each, so the
        // path starts at this tile and zig-zags until both offsets reach zero; the grid is indexed
        // by row y, then column x.
        while (distX != 0 || distY != 0) {
            if (distX != 0) {
                val adj = distX.oneValue()
                curX += adj
                distX -= adj
                path.add(levelGrid[curY][curX])
            }
            if (distY != 0) {
                val adj = distY.oneValue()
                curY += adj
                distY -= adj
                path.add(levelGrid[curY][curX])
            }
        }
        return path
    }

    fun angleTo(other: Tile): Float {
        // Angle in degrees from this tile to other, with the shared tmp vector as scratch.
        return tmp.set(other.xf, other.yf).sub(this.xf, this.yf).angle()
    }

    fun tilesWithinRange(range: Int, requireLOS: Boolean = true, excludeSelf: Boolean = false): ObjectSet<Tile> {
        val set = ObjectSet<Tile>()
        val processed = ObjectSet<Tile>()
        // Flood fill: a tile joins only within Manhattan range and, when requireLOS, in line of
        // sight, and only tiles that join spread to their neighbors; processed stops revisits.
        // With range 1 and no LOS the result is this tile and up to four neighbors.
        fun visit(t: Tile) {
            if (processed.contains(t)) return
            processed.add(t)
            if (!(this.distanceTo(t) <= range && (!requireLOS || Physics.lineOfSight(this, t)))) return
            set.add(t)
            t.neighbors.forEach {
                if (it != null) visit(it)
            }
        }
        visit(this)
        if (excludeSelf) set.remove(this)
        return set
    }
    val north: Tile? get() = neighbors[Direction.North.value]
    val east: Tile? get() = neighbors[Direction.East.value]
    val south: Tile? get() = neighbors[Direction.South.value]
    val west: Tile? get() = neighbors[Direction.West.value]
    val reachable: Boolean get() = Djikstra.reachable.contains(this)
    val hasEntity: Boolean get() = entity != null
    val onScreen: Boolean get() {
        return x in levelGrid.onScreenMinX..levelGrid.onScreenMaxX &&
                    y in levelGrid.onScreenMinY..levelGrid.onScreenMaxY
    }

    fun findNearestUnblockedNeighbor(tile: Tile): Tile? {
        // Returns the non-null unblocked neighbor nearest to tile by Manhattan distance, the first
        // in neighbor order on a tie, or null when none qualifies.
        val unblocked = neighbors.filter { it != null && !it.isBlocked() }.map { it!! }
        return if (unblocked.size == 0) null else unblocked.minBy { it.distanceTo(tile) }
    }
}
