/*
 * Pairs a required sprite with an optional point light.
 */
package org.alvania.tactical

import box2dLight.PointLight
import com.badlogic.gdx.graphics.g2d.Sprite
import kotlin.properties.Delegates

class Decoration {
    var light: PointLight? = null
    /**
     * Reading before assignment throws IllegalStateException.
     */
    var sprite: Sprite by Delegates.notNull()
}
