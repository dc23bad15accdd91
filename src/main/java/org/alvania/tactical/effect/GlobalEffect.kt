/*
 * Contract for an effect whose only input is an optional source entity.
 */
package org.alvania.tactical.effect

import org.alvania.tactical.Entity

interface GlobalEffect {
    fun apply(source: Entity?)
}
