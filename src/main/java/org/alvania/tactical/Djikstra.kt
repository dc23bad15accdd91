/*
 * Finds every tile an entity can reach with its remaining moves, using a shortest-path search
 * where each step costs one. refresh seeds the search at the entity's tile, and update drains the
 * open heap, filling distances, parent links and the reachable set; buildPath then follows parent
 * links back from a goal. All state sits in this singleton and reset wipes it, so each refresh
 * replaces earlier results.
 */
package org.alvania.tactical

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.BinaryHeap
import com.badlogic.gdx.utils.ObjectMap
import com.badlogic.gdx.utils.ObjectSet
import kotlin.properties.Delegates
import org.alvania.tactical.ai.pathfinding.PathNode
import org.alvania.tactical.utils.log

object Djikstra {
    val open = BinaryHeap<PathNode>()
    /**
     * Holds every node ever queued, not only finished ones.
     */
    val closed = ObjectSet<PathNode>()
    val reachable = ObjectSet<Tile>()

    val distances = ObjectMap<PathNode, Int>()
    val parent = ObjectMap<PathNode, PathNode>()

    var nodesChecked = 0
    var inProgress = false
    /**
     * Reading this before the first refresh throws.
     */
    private var entity: Entity by Delegates.notNull()

    var lastTime = ""
    val internalRefresh: () -> Any = {
        reset()

        if (entity.tile.isLimbo) {
            log("can't refresh path for limbo tile")
            inProgress = false
        } else {
            val origin = entity.tile.pathNode
            distances[origin] = 0
            open.add(origin)
            closed.add(origin)
            inProgress = true
            update()
            reachable.remove(entity.tile)
        }
    }

    fun refresh(entity: Entity) {
        reset()
        this.entity = entity
        internalRefresh()
    }

    fun update() {
        if (inProgress) {
            // Because this cap is Int.MAX_VALUE, one update call always empties the heap.
            val numberToProcess = Int.MAX_VALUE

            var processed = 0
            while (open.size != 0 && processed < numberToProcess) {
                processed++
                val current = open.pop()!!
                nodesChecked++
                val dist = distances[current]!!
                // With remainingMoves 2, nodes at distance 3 are still queued but fail this check,
                // so they are neither reachable nor expanded.
                val withinMaxDist = dist <= entity.remainingMoves
                if (withinMaxDist) {
                    // Blocked but passable tiles are still expanded, so routes may cross them even
                    // though they are never destinations.
                    if (!current.tile.isBlocked()) reachable.add(current.tile)
                    for (neighbor in current.neighbors) {
                        if (neighbor != null) {
                            val neighborClosed = closed.contains(neighbor)
                            if (neighbor.tile.isPassableBy(entity)) {
                                val tentative = getDist(current) + 1
                                // revisit a node only when it is new or reachable by a shorter route
                                val betterDist = tentative < getDist(neighbor) || !neighborClosed
                                if (betterDist) {
                                    distances[neighbor] = tentative
                                    parent[neighbor] = current
                                    open.add(neighbor, tentative.toFloat())
                                    closed.add(neighbor)
                                }
                            }
                        }
                    }
                }
            }
            if (open.size == 0) inProgress = false
            println("Djikstra reachable count: ${reachable.size}")
        }
    }

    /**
     * reset clears the default array, so a path returned without an explicit array is emptied by
     * the next refresh.
     */
    fun buildPath(goal: Tile, path: Array<Tile> = inputPath): Array<Tile> {
        path.clear()
        if (reachable.contains(goal)) {
            if (goal.isBlocked()) log("cannot find path to goal, goal is blocked")
            else {
                var current: PathNode? = goal.pathNode
                var c = 0
                while (current != null) {
                    c++
                    log("buildpath: $c")
                    path.add(current.tile)
                    // The origin has no parent, so the walk ends after it; goal, B, A, origin
                    // becomes A, B, goal after pop and reverse.
                    current = parent.get(current)
                    log(current?.tile)
                }
                // drop the starting tile, then order the path from start to goal
                path.pop()
                path.reverse()
            }
        }
        return path
    }

    /**
     * Unknown nodes count as infinitely far, so a neighbor's first relaxation always wins.
     */
    fun getDist(pnode: PathNode): Int = distances.get(pnode, null) ?: Integer.MAX_VALUE

    fun reset() {
        inputPath.clear()
        open.clear()
        closed.clear()
        reachable.clear()
        distances.clear()
        parent.clear()
        nodesChecked = 0

    }
}
