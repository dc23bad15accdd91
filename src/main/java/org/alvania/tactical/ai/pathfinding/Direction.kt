package org.alvania.tactical.ai.pathfinding

/**
 * The value is the index into a node's or tile's neighbor array.
 */
enum class Direction(val value: Int) {
    North(0),
    East(1),
    South(2),
    West(3)
}
