package org.alvania.tactical.effect

/**
 * An applied effect replaces any other of the same type on the unit; None is never unique.
 */
enum class UniqueEffectType {
    None, Poison, StrengthDebuff, EnduranceDebuff, SpeedDebuff, AgilityDebuff, IntellectDebuff
}
