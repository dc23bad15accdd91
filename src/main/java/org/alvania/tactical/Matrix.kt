/*
 * Lets matrices multiply with *; like mul, each product overwrites and returns the left matrix.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Matrix3
import com.badlogic.gdx.math.Matrix4

// Matrix extensions

operator fun Matrix3.times(m: Matrix3): Matrix3 {
    return this.mul(m)
}

operator fun Matrix4.times(m: Matrix4): Matrix4 {
    return this.mul(m)
}
