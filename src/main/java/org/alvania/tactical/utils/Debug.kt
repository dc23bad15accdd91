package org.alvania.tactical.utils

import org.alvania.tactical.Lists

object Debug {

    // the first player unit's AI state decides the new state for all of them
    fun togglePlayerUnitsAI() {
        var enableAI = false
        // An empty list only prints a message and changes no unit.
        if (Lists.playerEntities.size == 0) {
            println("no player units to toggle AI for!")
        } else {
            val initialState = Lists.playerEntities.first().controlledByAI
            // The first unit's state is inverted and applied to all, so mixed states end uniform.
            if (!initialState) enableAI = true
            Lists.playerEntities.forEach { it.setAIEnabled(enableAI) }
        }
    }

}
