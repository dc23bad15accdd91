/*
 * Owns the battle's RayHandler and two kinds of tracked light. Lights from createExpiring and
 * createFlickering go into lists that render walks each frame. Expired lights are taken out and
 * removed, and flickering ones get a new reach. Only then does the handler draw with the camera's
 * matrix. Setting dayTime also sets the handler's ambient light, and reset drops every light from
 * both lists and the handler.
 */
package org.alvania.tactical.light

import box2dLight.Light
import box2dLight.PointLight
import box2dLight.RayHandler
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.Physics
import org.alvania.tactical.Tile
import org.alvania.tactical.camera
import org.alvania.tactical.cycleNext
import org.alvania.tactical.msTime
import org.alvania.tactical.rand

/**
 * The battle's lights, cast over Physics.world so walls throw shadows.
 */
class LightManager {
    enum class DayTime(val ambient: Float) {
        Day(0.8f),
        Dusk(0.5f),
        Night(0.2f),
        Dawn(0.5f);

        fun cycleNext() = values().cycleNext(this)
    }

    val rayHandler = RayHandler(Physics.world)
    val slashColor = Color(1f, 1f, 0.8f, 1f)
    private val expiringLights = Array<ExpiringLight>()
    private val flickeringLights = Array<FlickeringLight>()

    var dayTime = DayTime.Day
        set(value) {
            field = value
            rayHandler.setAmbientLight(value.ambient)
        }

    /**
     * This runs the setter, so the handler's ambient starts at 0.8; the property initializer alone
     * does not call the setter.
     */
    init {
        dayTime = DayTime.Day
    }

    /**
     * Goes out and is removed once durationMs have passed.
     */
    inner class ExpiringLight(durationMs: Long, color: Color, distance: Float, x: Float, y: Float)
    : PointLight(rayHandler, 32, color, distance, x, y) {
        /**
         * It is fixed when the light is built, in msTime() milliseconds.
         */
        val expireTime = msTime() + durationMs
    }

    /**
     * Its reach changes every frame between amount and 1 times distance.
     */
    inner class FlickeringLight(val amount: Float, rays: Int, color: Color, val baseDistance: Float, x: Float, y: Float)
    : PointLight(rayHandler, rays, color, baseDistance, x, y) {
        /**
         * For example, amount 0.8 and a base distance of 5 give a reach between 4 and 5.
         */
        fun flicker() = setDistance(baseDistance * rand(amount, 1f))
    }

    fun createExpiring(durationMs: Long, color: Color, distance: Float, x: Float, y: Float): ExpiringLight {
        val light = ExpiringLight(durationMs, color, distance, x, y)
        expiringLights.add(light)
        return light
    }

    /**
     * Only lights made here flicker, because render updates only the lights in flickeringLights.
     */
    fun createFlickering(amount: Float, rays: Int, color: Color, distance: Float, x: Float, y: Float): Light {
        val light = FlickeringLight(amount, rays, color, distance, x, y)
        flickeringLights.add(light)
        return light
    }

    fun weaponHitFlash(tile: Tile) {
        WeaponHitFlash(this)(tile)
    }

    fun render() {
        val now = msTime()
        // The loop goes backwards so that removeIndex never shifts a light that has not been
        // checked yet.
        for (i in expiringLights.size - 1 downTo 0) {
            val light = expiringLights[i]
            if (now >= light.expireTime) {
                expiringLights.removeIndex(i)
                // remove() also takes the light out of the RayHandler; dropping it from the list
                // alone would leave it drawn.
                light.remove()
            }
        }
        flickeringLights.forEach { it.flicker() }
        rayHandler.setCombinedMatrix(camera)
        rayHandler.updateAndRender()
    }

    fun reset() {
        expiringLights.clear()
        flickeringLights.clear()
        // removeAll clears every light the handler holds, including lights made outside these
        // lists.
        rayHandler.removeAll()
    }
}
