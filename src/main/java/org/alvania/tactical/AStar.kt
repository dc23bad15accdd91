package org.alvania.tactical

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.BinaryHeap
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.ObjectIntMap
import com.badlogic.gdx.utils.ObjectMap
import com.badlogic.gdx.utils.ObjectSet
import kotlin.properties.Delegates
import org.alvania.tactical.ai.pathfinding.PathNode
import org.alvania.tactical.utils.TimeUnit
import org.alvania.tactical.utils.Timer
import org.alvania.tactical.utils.log

/**
 * All search state lives in this shared object, so only one search may run at a time, and each
 * findPath call wipes the previous result.
 */
public object AStar {
    val open: BinaryHeap<PathNode> = BinaryHeap<PathNode>()
    val closed: ObjectSet<PathNode> = ObjectSet<PathNode>()
    val addedToOpen: ObjectSet<PathNode> = ObjectSet<PathNode>()
    
    // key: currentNode, value: cameFromNode
    public val parents: ObjectMap<PathNode, PathNode> = ObjectMap<PathNode, PathNode>()
    
    public var goal: PathNode by Delegates.notNull()
    
    // key: node, value: length of cheapest path from source to node
    val gScores: ObjectIntMap<PathNode> = ObjectIntMap<PathNode>()
    
    val path = Array<Tile>()
    
    fun timedFindPath(entity: Entity, source: PathNode, dest: PathNode): Array<Tile>? {
        var result: Array<Tile>? = null
        Timer.measure({ result = findPath(entity, source, dest) }, "AStar", TimeUnit.Millis)
        log("found path of size: ${path.size}")
        path.forEach { log(it) }
        Timer.print()
        return result
    }
    
    // shortens the found path to the entity's remaining moves, then drops blocked tiles from its end
    // returns null if no path possible
    fun movePathToEntity(self: Entity, target: Entity, rangeThreshold: Int = 1): Array<Tile>? {
        val path = findPath(self, self.tile.pathNode, target.tile.pathNode, rangeThreshold)
        if (path != null) {
            shortenPath(path, self.remainingMoves)
        }
        return path
    }
    
    fun shortenPath(path: Array<Tile>, length: Int) {
        path.shorten(length)
        path.print()
        // trim blocked tiles off the end
        while (path.size > 0 && path.last().isBlocked()) {
            val popped = path.pop()
            println("POP $popped!, len: ${path.size}")
            path.print()
        }
    }
    
    fun findPath(entity: Entity, source: PathNode, dest: PathNode, rangeThreshold: Int = 0): Array<Tile>? {
        reset()
        goal = dest
        // reset() has just cleared parents, so the source always gets a g score of 0.
        calcGScore(source)
        addToOpen(source)
        while(open.size != 0) {
            val current = open.pop()
            // The search stops at the first node within rangeThreshold of the goal, so a threshold
            // of 1 stops next to the target rather than on it.
            if (current.distanceTo(goal) <= rangeThreshold) {
                    reconstructPath(current)
                    // Copied because path is reused and cleared by the next search.
                    return path.copy()
            }
            closed.add(current)
            val neighbors = current.neighbors
            for (neighbor in neighbors) {
                if (neighbor == null || closed.contains(neighbor) || neighbor.tile.isBlocked()) {
                    continue
                }
                val tentativeG = gScore(current) + current.distanceTo(neighbor)
                // A neighbour is updated only when it is new or the path is strictly cheaper, so
                // on equal cost the first parent found is kept.
                if (!addedToOpen.contains(neighbor) || tentativeG < gScore(neighbor)) {
                    parents[neighbor] = current
                    // This must come before addToOpen, because fScore reads the g score and gScore
                    // throws if it is missing.
                    gScores[neighbor] = tentativeG
                    if (!addedToOpen.contains(neighbor)) {
                        addToOpen(neighbor)
                    } else {
                        open.setValue(neighbor, fScore(neighbor).toFloat())
                    }
                }
            }
        }
        return null // return null if no path found (unreachable)
    }
    
    // start node will have no parent and be null
    // goal node will be reconstructed first and moved to end of array as each parent is found until
    // reaching start (when there is no parent)
    fun reconstructPath(finalNode: PathNode) {
        path.clear()
        var current: PathNode? = finalNode
        while(current != null) {
            path.add(current.tile)
            current = parents[current]
        }
        // drop the start tile, as Djikstra.buildPath does
        path.pop()
        path.reverse()
    }
    
    // can't see any reason why a node would be added more than once
    fun addToOpen(node: PathNode) {
        val value = fScore(node).toFloat()
        open.add(node, value)
        addedToOpen.add(node)
    }
    
    private fun reset() {
        open.clear()
        closed.clear()
        gScores.clear()
        parents.clear()
        addedToOpen.clear()
        path.clear()
    }
    
    fun calcGScore(node: PathNode) {
        var length = 0
        var current = node
        while(parents[current] != null) {
            // Counts parent hops: for the chain C to B to A, C gets 2.
            length++
            current = parents[current]!!
        }
        gScores[node] = length
    }
    
    fun gScore(node: PathNode): Int {
        // -1 marks a missing entry.
        val result = gScores[node, -1]
        if (result == -1) {
            throw GdxRuntimeException("no gScore in map")
        }
        return result
    }
    
    fun calcHScore(node: PathNode) = node.distanceTo(goal)
    fun fScore(node: PathNode) = calcHScore(node) + gScore(node)
}
