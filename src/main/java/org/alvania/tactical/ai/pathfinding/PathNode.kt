package org.alvania.tactical.ai.pathfinding

import com.badlogic.gdx.utils.BinaryHeap
import org.alvania.tactical.Tile
import org.alvania.tactical.levelGrid

/**
 *  Wraps a tile for the game so it can be used with a BinaryHeap.
 *
 *  Each PathNode stores references to its N,E,S,W neighbors, to traverse the world grid.
 */
class PathNode(val tile: Tile, nodeValue: Float = 0f) : BinaryHeap.Node(nodeValue) {
    val x = tile.x
    val y = tile.y
    // lazy array of 4 neighbors, indexed by Direction value
    val neighbors: Array<PathNode?> by lazy {
        // Filled on first access, so every tile's pathNode must exist by then; off-grid neighbors
        // stay null.
        val nodes = arrayOfNulls<PathNode>(4)
        // Here North is x + 1 and East is y + 1; South and West are the opposites.
        nodes[Direction.North.value] = levelGrid.getTileOrNull(tile.x + 1, tile.y)?.pathNode
        nodes[Direction.East.value] = levelGrid.getTileOrNull(tile.x, tile.y + 1)?.pathNode
        nodes[Direction.South.value] = levelGrid.getTileOrNull(tile.x - 1, tile.y)?.pathNode
        nodes[Direction.West.value] = levelGrid.getTileOrNull(tile.x, tile.y - 1)?.pathNode
        nodes
    }

    /**
     * Manhattan distance: (2,5) to (4,1) gives 2 + 4 = 6.
     */
    fun distanceTo(other: PathNode) = Math.abs(x - other.x) + Math.abs(y - other.y)

    val north: PathNode?
        get() = neighbors[Direction.North.value]
    val east: PathNode?
        get() = neighbors[Direction.East.value]
    val south: PathNode?
        get() = neighbors[Direction.South.value]
    val west: PathNode?
        get() = neighbors[Direction.West.value]

    override fun toString(): String {
        return "PathNode ($x, $y)"
    }
}
