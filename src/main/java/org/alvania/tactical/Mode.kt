/*
 * The modes a tap on the map can be in; a battle opens in Move.
 */
package org.alvania.tactical

enum class Mode {
    Move,
    Attack,
    Info,
    Skill
}
