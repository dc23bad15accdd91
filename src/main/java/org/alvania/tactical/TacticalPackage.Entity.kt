package org.alvania.tactical

var nextEntityId = 0

/**
 * Returns the current counter, then advances it: first call gives 0, then 1, 2, and so on.
 */
val nextIDForEntity : Int get() {
    val result = nextEntityId
    nextEntityId += 1
    return result
}
