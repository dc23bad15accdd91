package org.alvania.tactical

import com.badlogic.gdx.graphics.OrthographicCamera
import kotlin.properties.Delegates

public var camera: OrthographicCamera by Delegates.notNull()

/**
 * Width relative to 1080 pixels, so a 2160-wide screen gives 2.0.
 */
public val screenRatio: Float get() = getScreenWidth() / 1080f

public fun getScreenWidth() = graphics.width
public fun getScreenHeight() = graphics.height

public val UNITS_PER_PIXEL = 0.05f
