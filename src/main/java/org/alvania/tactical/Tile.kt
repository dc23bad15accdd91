package org.alvania.tactical

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2

internal var clumpCount = 12
internal val tmp = Vector2()
internal val tmp2 = Vector2()
/**
 * Each clump centre uses whole-number coordinates from 1 to 63 inclusive.
 */
internal val clumps:Array<Vector2> = Array(clumpCount) { Vector2(rand(1, 63).toFloat(), rand(1, 63).toFloat()) }
/**
 * The arrays are sized once at load, so changing clumpCount later does not resize them.
 */
internal val clumpSizes = Array(clumpCount) { MathUtils.random(1f, 12f) }

val limboTile = Tile(-2, -2)
