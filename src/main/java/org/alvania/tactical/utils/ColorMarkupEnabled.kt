/*
 * Contract for types that can render themselves as color-markup strings.
 */
package org.alvania.tactical.utils

interface ColorMarkupEnabled {
    fun toStringColorMarkup(): String
}
