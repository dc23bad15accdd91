/*
 * Gives libGDX vectors arithmetic operators. Each changes the left vector in place and returns it,
 * so a + b alters a; copy it first to keep the original.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3

// vector operator overloads

operator fun Vector2.plus(v: Vector2): Vector2 {
    return this.add(v)
}

operator fun Vector2.minus(v: Vector2): Vector2 {
    return this.sub(v)
}

operator fun Vector2.times(v: Vector2): Vector2 {
    return this.scl(v)
}

operator fun Vector2.times(f: Float): Vector2 {
    return this.scl(f)
}

operator fun Vector2.div(v: Vector2): Vector2 {
    // Division is per component; a zero divisor yields infinity or NaN under float rules.
    x /= v.x
    y /= v.y
    return this
}

operator fun Vector2.div(f: Float): Vector2 {
    x /= f
    y /= f
    return this
}

operator fun Vector3.plus(v: Vector3): Vector3 {
    return this.add(v)
}

operator fun Vector3.plus(vec2: Vector2): Vector3 {
    // The 2D vector is added with z taken as 0.
    this.add(vec2.x, vec2.y, 0f)
    return this
}

operator fun Vector3.minus(v: Vector3): Vector3 {
    return this.sub(v)
}

operator fun Vector3.times(v: Vector3): Vector3 {
    return this.scl(v)
}

operator fun Vector3.times(f: Float): Vector3 {
    return this.scl(f)
}

operator fun Vector3.div(v: Vector3): Vector3 {
    x /= v.x
    y /= v.y
    z /= v.z
    return this
}

operator fun Vector3.div(f: Float): Vector3 {
    x /= f
    y /= f
    z /= f
    return this
}
