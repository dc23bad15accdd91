/*
 * Holds a width-by-height grid of Tile objects stored as grid[y][x], with lookups by coordinate or
 * rounded position, a random pick and a breadth-first search for the nearest unblocked tile.
 * calculateTilesOnScreen clips the camera frustum to grid bounds. Iteration goes row by row and
 * alternates between two preallocated iterators.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.utils.log
import com.badlogic.gdx.utils.ObjectSet

class LevelGrid(val width: Int, val height: Int) : Iterable<Tile> {
    /**
     * Rows are indexed by y, so every access is grid[y][x].
     */
    val grid = kotlin.Array(height) { y -> kotlin.Array(width) { x -> Tile(x, y) } }
    /**
     * Reused by nearestUnblockedTile, which clears it at the start of each call.
     */
    val queue = Array<Tile>()

    // bounds of the tiles currently visible to the camera, set by calculateTilesOnScreen
    var onScreenMinX = 0
    var onScreenMaxX = 0
    var onScreenMinY = 0
    var onScreenMaxY = 0

    // the two grid iterators are handed out in turn, so at most two iterations may be in progress at once;
    // a third would reset an iterator whose loop has not finished yet
    val gridIterators = arrayOf(GridIterator(), GridIterator())
    var iterCount = 0

    /**
     * The coordinates go straight into the array, so any limits passed must lie inside the grid.
     */
    fun randomTile(minX: Int = 0, minY: Int = 0, maxX: Int = width - 1, maxY: Int = height - 1): Tile {
        val x = rand(minX, maxX)
        val y = rand(minY, maxY)
        log("rand x,y: $x, $y")
        return grid[y][x]
    }

    fun nearestTile(vec: Vector2): Tile? {
        val x = vec.x.round()
        val y = vec.y.round()
        return getTileOrNull(x, y)
    }

    // breadth-first search outward from (x, y) for the first unblocked tile
    fun nearestUnblockedTile(x: Int, y: Int): Tile? {
        queue.clear()
        // A start position outside the grid yields null at once.
        val start = getTileOrNull(x, y) ?: return null
        queue.add(start)
        val visited = ObjectSet<Tile>()
        visited.add(start)

        fun expand(t: Tile): Tile? {
            if (t.isBlocked()) {
                val neighbors = t.neighbors
                // visited.add is true only the first time, so each tile is queued at most once,
                // and null neighbors at the edges are skipped.
                neighbors.forEach { if (it != null && visited.add(it)) queue.add(it) }
                return null
            } else {
                return t
            }
        }

        while (queue.size > 0) {
            // Taking from the front keeps FIFO order, so tiles are checked in order of steps from
            // the start, and an unblocked start is returned itself.
            val tile = queue.removeFirst()
            val result = expand(tile)
            if (result != null) return result
        }

        // Reached only when every tile reachable from the start is blocked.
        return null
    }

    fun getTileOrNull(x: Int, y: Int): Tile? {
        if (y < 0 || y >= height || x < 0 || x >= width) {
            return null
        }
        return grid[y][x]
    }

    fun calculateTilesOnScreen() {
        val frustum = camera.frustum
        val points = frustum.planePoints
        // Floor and ceil widen the range to include partly visible tiles, so a corner at x 3.4
        // gives a minimum of 3.
        onScreenMinX = Math.max(0, points[0].x.floor())
        onScreenMinY = Math.max(0, points[0].y.floor())
        onScreenMaxX = Math.min(width - 1, points[2].x.ceil())
        onScreenMaxY = Math.min(height - 1, points[2].y.ceil())
    }

    fun getSize(): Int {
        return width * height
    }

    operator fun get(n: Int): kotlin.Array<Tile> {
        return grid[n]
    }

    override fun iterator(): Iterator<Tile> {
        iterCount++
        val iter = gridIterators[iterCount % 2]
        iter.reset()
        return iter
    }

    inner class GridIterator() : Iterator<Tile> {
        var x: Int = 0
        var y: Int = 0

        override fun next(): Tile {
            val result = grid[y][x]
            // At the row end, x wraps to the next row, so with width 3, (2,0) is followed by
            // (0,1).
            if (x + 1 == width) {
                x = 0
                y += 1
            } else {
                x += 1
            }
            return result
        }

        override fun hasNext(): Boolean {
            return !(x >= width || y >= height)
        }

        fun reset() {
            x = 0
            y = 0
        }
    }
}

val blockedTiles = ObjectSet<Tile>()
