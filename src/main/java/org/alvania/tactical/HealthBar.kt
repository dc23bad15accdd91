/*
 * Health bar that fills by current over maximum health and is colored by faction.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.Color

class HealthBar(entity: Entity) : PointsBar(entity) {
    /**
     * Float division, so 30 of 40 health gives 0.75.
     */
    override val fraction: Float
        get() = entity.health.toFloat() / entity.maxHealth
    /**
     * Good is green, Evil red and Neutral cyan; any other faction is white.
     */
    override val barColor: Color
        get() {
            return when (entity.faction) {
                Faction.Good -> Color.GREEN
                Faction.Evil -> Color.RED
                Faction.Neutral -> Color.CYAN
                else -> Color.WHITE
            }
        }
}
