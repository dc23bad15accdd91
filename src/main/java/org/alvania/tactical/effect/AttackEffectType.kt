/*
 * The visual kind of an attack; WeaponData gives the bow Arrow and every melee weapon Slash.
 */
package org.alvania.tactical.effect

enum class AttackEffectType {
    Slash, Arrow, Fire
}
