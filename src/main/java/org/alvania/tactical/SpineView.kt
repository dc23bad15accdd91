/*
 * Plays two Spine effects, a slash and a lightning bolt, by drawing one shared skeleton per effect
 * at each queued instance's position, scale and angle. The init block loads each skeleton and
 * registers its animation state through createState, so that render can advance every state by dt
 * before posing and drawing. The play methods queue an instance and restart that effect's
 * animation. Render draws the instances while the animation runs, drops them once every track is
 * complete, and returns whether either effect was still drawn.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Array
import com.esotericsoftware.spine.AnimationState
import com.esotericsoftware.spine.AnimationStateData
import com.esotericsoftware.spine.Skeleton
import com.esotericsoftware.spine.SkeletonData
import com.esotericsoftware.spine.SkeletonJson
import com.esotericsoftware.spine.SkeletonRenderer
import com.esotericsoftware.spine.attachments.CustomAttachmentLoader
import com.esotericsoftware.spine.attachments.MeshAttachment

class SpineView {
    val polyBatch = PolygonSpriteBatch()
    /**
     * Every state made through createState is collected here, so render advances each one exactly
     * once per frame.
     */
    val states = Array<AnimationState>()
    val skelRend = SkeletonRenderer()

    // spine test
    val slashJson : SkeletonJson
    val slashData : SkeletonData
    val slash : Skeleton
    val slashStateData : AnimationStateData
    val slashState : AnimationState
    private val slashInstances = Array<SpineInstance>()

    val lightningJson : SkeletonJson
    val lightningData : SkeletonData?
    val lightning : Skeleton
    val lightningStateData : AnimationStateData
    val lightningState : AnimationState
    private val lightningInstances = Array<SpineInstance>()

    val allInstanceArrays = arrayOf(slashInstances, lightningInstances)

    init {
        skelRend.setPremultipliedAlpha(true)

        slashJson = SkeletonJson(CustomAttachmentLoader(atlas, "custom/"))
        slashData = slashJson.readSkeletonData(files.internal("slash-skeleton.json"))!!
        slash = Skeleton(slashData)
        slashStateData = AnimationStateData(slashData)
        slashState = createState(slashStateData)
        // Only mesh attachments in the current draw order are tinted, to 75% opacity; other
        // attachment types keep their color.
        setMeshColor(slash, Color(1f, 1f, 1f, 0.75f))
        // Plays the slash 50% faster than authored.
        slashState.timeScale = 1.5f

        lightningJson = SkeletonJson(CustomAttachmentLoader(atlas, "custom/"))
        lightningData = lightningJson.readSkeletonData(files.internal("lightning-skeleton.json"))
        lightning = Skeleton(lightningData)
        lightningStateData = AnimationStateData(lightningData)
        lightningState = createState(lightningStateData)
    }

    fun playSlash(x: Float, y: Float) {
        val scale = 0.02f
        // All slash instances share one state, so setting the animation restarts every queued
        // slash from its first frame.
        slashInstances.add(SpineInstance(x, y, scale, scale, 0f))
        slashState.setAnimation(0, "slash", false)
    }

    fun playLightning(startX: Float, startY: Float, endX: Float, endY: Float) {
        lightningInstances.clear() // TODO: for now, only a single lightning bolt
        val scaleX = 0.03f
        // Height grows with bolt length: a bolt from (0,0) to (0,10) is 10 long, so scaleY is
        // 0.25, while width stays at 0.03.
        val scaleY = Vector2.dst(startX, startY, endX, endY) * 0.025f
        // Vector2.angle is in degrees counterclockwise from +x, so the (0,10) example gives 90,
        // plus 90 makes 180, and the bolt is centred at (0,5).
        var angle = tmp.set(endX, endY).sub(startX, startY).angle() + 90f
        val mid = { a: Float, b: Float -> (a + b) / 2f } // helper to get midpoint of two values
        lightningInstances.add(SpineInstance(mid(startX, endX), mid(startY, endY), scaleX, scaleY, angle))
        lightningState.setAnimation(0, "lightning", true)
    }

    fun render(dt: Float): Boolean {
        // States advance before apply, so the pose drawn this frame reflects this frame's time.
        for (s in states) {
            s.update(dt)
        }
        slashState.apply(slash)
        slash.updateWorldTransform()

        lightningState.apply(lightning)
        lightning.updateWorldTransform()

        polyBatch.projectionMatrix = camera.combined
        polyBatch.begin()
        var hasAnimations = false
        if (slash.drawIfRunning(slashState, slashInstances)) {
            hasAnimations = true
        } else { // animation complete, clear instances
            slashInstances.clear()
        }
        if (lightning.drawIfRunning(lightningState, lightningInstances)) {
            hasAnimations = true
        } else {
            lightningInstances.clear()
        }
        polyBatch.end()
        return hasAnimations
    }

    fun setMeshColor(skel: Skeleton, color: Color) {
        // Does nothing when the skeleton has no draw order.
        val slots = skel.drawOrder ?: return
        slots.forEach {
            val attachment = it.attachment
            if (attachment is MeshAttachment) {
                attachment.color?.set(color)
            }
        }
    }

    private fun createState(animStateData: AnimationStateData) : AnimationState {
        val state = AnimationState(animStateData)
        states.add(state)
        return state
    }

    /**
     * A null or empty track list, and null tracks, count as complete, so a skeleton never given an
     * animation reports true and is not drawn.
     */
    fun AnimationState.isComplete() : Boolean {
        var complete = true
        tracks?.forEach {
            if (it != null && !it.isComplete) complete = false
        }
        return complete
    }

    /**
     * Reposes the one skeleton per instance, setting root position, scale and rotation and
     * recomputing world transforms before each draw. As a result, every instance shows the same
     * animation frame.
     */
    fun Skeleton.drawIfRunning(animState: AnimationState, instances: Array<SpineInstance>) : Boolean {
        val running = !animState.isComplete()
        if (running) {
            instances.forEach {
                this.setPosition(it.position.x, it.position.y)
                this.rootBone.setScale(it.scaleX, it.scaleY)
                this.rootBone.rotation = it.angle
                updateWorldTransform()
                skelRend.draw(polyBatch, this)
            }
        }
        return running
    }
}
