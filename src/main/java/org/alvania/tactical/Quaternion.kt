/*
 * Gives quaternions *, scalar * and + operators; each changes the left quaternion in place and
 * returns it.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Quaternion

// quaternion extensions
operator fun Quaternion.times(q: Quaternion): Quaternion {
    return this.mul(q)
}
operator fun Quaternion.times(f: Float): Quaternion {
    return this.mul(f)
}
operator fun Quaternion.plus(q: Quaternion): Quaternion {
    return this.add(q)
}
