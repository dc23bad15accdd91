/*
 * Defines factions and their mutual-opponent relation; initFactions links Good and Evil both ways
 * and must run before isOpponent reports anything.
 */
package org.alvania.tactical

import com.badlogic.gdx.utils.ObjectSet

enum class Faction {

    Neutral,
    Good,
    Evil,
    Unemployed;

    /**
     * Each constant starts with an empty set; only initFactions fills it.
     */
    val opponents = ObjectSet<Faction>()

    fun isOpponent(other: Faction) = opponents.contains(other)
}

fun initFactions() {

    fun connect(fac1: Faction, fac2: Faction) {
        fac1.opponents.add(fac2)
        fac2.opponents.add(fac1)
    }

    connect(Faction.Good, Faction.Evil)

}
