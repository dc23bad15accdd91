package org.alvania.tactical.mission

import org.alvania.tactical.Faction
import org.alvania.tactical.rand
import org.alvania.tactical.templateArray

/**
 * Random battles: one enemy per party unit, around the party's average level, on a random map.
 */
object MissionGenerator {
    fun generate(level: Int, numUnits: Int): MissionData {
        val data = MissionData("battle-level-$level")
        data.playerStartX = 5
        data.playerStartY = 5
        val templates = templateArray("goblin", "cave goblin", "hobgoblin", "lesser imp")
        for (i in 1..numUnits) {
            val enemy = MissionUnit()
            enemy.faction = Faction.Evil
            enemy.template = templates.random()
            enemy.levelMin = level - 1
            enemy.levelMax = level + 1
            // the maps are 40x40 with a border wall; the party starts at 5,5
            enemy.startX = rand(20, 30)
            enemy.startY = rand(15, 25)
            data.enemies.add(enemy)
        }
        return data
    }
}
