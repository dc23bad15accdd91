package org.alvania.tactical.item

/**
 * The stat that scales a weapon's damage, and by how much.
 */
enum class WeaponType(val stat: String, val mult: Float = 0.5f) {
    Slashing("str"), Piercing("agi"), Blunt("str"), Ranged("agi")
}
