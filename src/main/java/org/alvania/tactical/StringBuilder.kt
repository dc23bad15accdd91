/*
 * Adds + as an append of any value's string, and clear() to empty the builder.
 */
package org.alvania.tactical

import com.badlogic.gdx.utils.StringBuilder

operator fun StringBuilder.plus(obj: Any?): StringBuilder {
    return this.append(obj.toString())
}
fun StringBuilder.clear(): StringBuilder {
    return this.delete(0, this.length)
}
