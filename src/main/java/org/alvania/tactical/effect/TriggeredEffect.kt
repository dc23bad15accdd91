/*
 * Exposes the gold value, name and description of a triggered effect.
 */
package org.alvania.tactical.effect

interface TriggeredEffect {
    val goldValue: Int
    val name: String
    val description: String
}
