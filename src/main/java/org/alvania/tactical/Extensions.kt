/*
 * Gathers small top-level helpers used across the game: operator and conversion sugar for libGDX
 * maps and arrays, random picking, float rounding and formatting, sprite and actor colour pulsing,
 * Vector2 camera projection, and scene2d listeners and cell sizing. The helpers are independent of
 * each other, but several write into shared module-level scratch objects (tempColor, vec3), so a
 * value built from them is overwritten by the next such call and must be used or copied at once.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Event
import com.badlogic.gdx.scenes.scene2d.EventListener
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Cell
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.ObjectIntMap
import com.badlogic.gdx.utils.ObjectMap
import org.alvania.tactical.mission.MissionData
import org.alvania.tactical.mission.StaticMissions
import org.alvania.tactical.sound.playSound
import org.alvania.tactical.ui.menu.Menu
import org.alvania.tactical.ui.menu.PersistentScrollPane

inline fun <K, V> ObjectMap<K, V>.get(key: K, default: (K) -> V): V {
    // A stored null counts as missing, so the default is computed for it too, and a null from the
    // default fails at the !! check.
    val value = get(key, null)
    if (value == null) {
        return default(key)!!
    } else {
        return value
    }
}

operator fun StaticMissions.get(key: String): MissionData {
    val missionData = StaticMissions.getMission(key)
    if (missionData == null) {
        // Unknown keys fail loudly instead of returning null, so callers can index StaticMissions
        // directly.
        throw GdxRuntimeException("no static mission with name: " + key)
    }
    return missionData
}

operator fun <K, V> ObjectMap<K, V>.set(key: K, value: V): V? {
    // Returns the previous value for the key, or null if there was none.
    return put(key, value)
}

operator fun <K> ObjectIntMap<K>.set(key: K, value: Int) {
    put(key, value)
}

fun <K, V> ObjectMap<K, V>.valueArray(): Array<V> {
    val arr = Array<V>()
    for (v in values()) {
        arr.add(v)
    }
    return arr
}

fun <K, V> ObjectMap<K, V>.keyArray(): Array<K> {
    val arr = Array<K>()
    for (k in keys()) {
        arr.add(k)
    }
    return arr
}

operator fun <K, V> ObjectMap.Entry<K, V>.component1(): K {
    return key
}

operator fun <K, V> ObjectMap.Entry<K, V>.component2(): V {
    return value
}

fun Sprite.setCenter(v: Vector2) {
    setCenter(v.x, v.y)
}

fun <T> kotlin.Array<T>.random(): T {
    // Inclusive bounds, so every index from 0 to size - 1 can be chosen.
    val idx = MathUtils.random(0, size - 1)
    return this[idx]
}

fun Float.round(): Int {
    return MathUtils.round(this)
}

fun Float.floor(): Int {
    return MathUtils.floor(this)
}

fun Float.ceil(): Int {
    return MathUtils.ceil(this)
}

fun Actor.addChangeListener(onChange: () -> Unit): Actor {
    addListener(object : ChangeListener() {
        override fun changed(event: ChangeEvent?, actor: Actor?) {
            // The callback runs before the click sound, and only Button actors make the sound.
            onChange()
            if (actor is Button) {
                playSound(audioManager.click1)
            }
        }
    })
    // Returns the actor so calls can be chained.
    return this
}

fun <T> Iterable<T>.toGdxArray(): Array<T> {
    val arr = Array<T>()
    for (item in this) {
        arr.add(item)
    }
    return arr
}

/**
 * Get a random item from a Collection in O(n) time
 */
fun <T> Collection<T>.random(): T {
    // An empty collection has no index to pick, so it is rejected before drawing one.
    if (size == 0) {
        throw GdxRuntimeException("size must not be 0")
    }
    val choice = MathUtils.random(0, size - 1)
    // Walks the iteration order up to the chosen index, since a plain Collection has no indexed
    // access.
    for ((i, item) in this.withIndex()) {
        if (i == choice) {
            return item
        }
    }
    throw GdxRuntimeException("did not found item with index: $choice, collection size: $size")
}

/**
 * Zero is shown as "+".
 */
val Int.sign get() = if (this >= 0) "+" else "-"

val Vector3.fmt: String get() = "%.2f, %.2f, %.2f".format(x, y, z)

val Vector2.fmt: String get() = "%.2f, %.2f".format(x, y)

val Float.fmt: String get() = "%.2f".format(this)

fun <T> Array<T>.shorten(len: Int) {
    // Removes from the end until at most len items remain; a len of 0 or less empties the array.
    while (size > len) {
        pop()
    }
}

fun Array<Tile>.print() {
    for ((i, p) in this.withIndex()) {
        println("[$i]: $p - ${p.isBlocked()} - ent: ${p.entity}")
    }
}

fun <T> Array<T>.copy(): Array<T> {
    val copyArr = Array<T>()
    for (item in this) {
        copyArr.add(item)
    }
    return copyArr
}

fun Vector2.setFromTile(tile: Tile): Vector2 {
    set(tile.xf, tile.yf)
    return this
}

/**
 * Shared scratch colour that sine returns, so each call overwrites the previous result.
 */
val tempColor = Color()

/**
 * The alpha channel is left as is. With min 0.6 and a red of 1.0, red swings between 0.6 and 1.0
 * as alpha advances: alpha 0 gives 0.6, alpha 1 gives 1.0 and alpha 2 gives 0.6 again.
 */
fun Color.sine(alpha: Float = timeSinceStart, min: Float = 0.6f, max: Float = 1.0f): Color {
    val color = tempColor.set(this)
    var rMin = color.r * min
    var rMax = color.r * max
    val gMin = color.g * min
    val gMax = color.g * max
    val bMin = color.b * min
    val bMax = color.b * max

    color.r = Interpolation.sine.apply(rMin, rMax, alpha)
    color.g = Interpolation.sine.apply(gMin, gMax, alpha)
    color.b = Interpolation.sine.apply(bMin, bMax, alpha)

    return color
}

inline fun Sprite.useSineColor(alpha: Float, func: () -> Unit, min: Float = 0.7f, max: Float = 1.0f) {
    val sineColor = color.sine(alpha, min, max)
    // The current colour is copied before the swap so it can be put back after func runs.
    val restoreColor = color.cpy()
    color = sineColor
    func()
    color = restoreColor
}

inline fun Sprite.useColor(color: Color, func: () -> Unit) {
    val originalColor = this.color.cpy()
    this.color = color
    func()
    this.color = originalColor
}

fun <T> kotlin.Array<T>.cycleNext(current: T): T {
    if (! contains(current)) {
        throw GdxRuntimeException("doesn't contain item: $current")
    }
    // Wraps past the end: for [A, B, C] and current C, the index 2 + 1 = 3 reaches size, so A is
    // returned; with duplicates, the first match decides.
    val i = indexOf(current) + 1
    val nextIdx = if (i >= size) 0 else i
    for ((index, item) in this.withIndex()) {
        if (index == nextIdx) {
            return item
        }
    }
    throw GdxRuntimeException("couldn't cycle to next item, from item: $current")
}

fun Actor.setSineColor(baseColor: Color, min: Float = 0.2f, max: Float = 1.0f) {
    setColor(baseColor.sine(timeSinceStart, min, max))
}

fun Camera.unproject(vector: Vector2): Vector2 {
    // Uses the shared vec3 as scratch and writes the result back into the given vector, which is
    // also returned.
    vec3.set(vector.x, vector.y, 0f)
    unproject(vec3)
    vector.set(vec3.x, vec3.y)
    return vector
}

fun Camera.project(vector: Vector2): Vector2 {
    vec3.set(vector.x, vector.y, 0f)
    project(vec3)
    vector.set(vec3.x, vec3.y)
    return vector
}

fun Int.oneValue(): Int {
    // For example -5 gives -1 and 7 gives 1.
    if (this < 0) {
        return -1
    } else if (this == 0) {
        return 0
    } else {
        return 1
    }
}

/**
 * Shared scratch vector for the Vector2 camera helpers.
 */
val vec3 = Vector3()

fun Vector3.set(vec2: Vector2): Vector3 {
    set(vec2.x, vec2.y, 0f)
    return this
}

/**
 * Truncates, so 0.256f gives 25.
 */
fun Float.toIntPercent() = (this * 100).toInt()

fun ScrollPane.addFocusListener(stage: Stage) {
    val pane = this
    pane.addListener(object : EventListener {
        override fun handle(event: Event?): Boolean {
            if (event is InputEvent) {
                when (event.type) {
                    // While the pointer is over the pane, wheel input scrolls it; leaving clears
                    // scroll focus for the whole stage.
                    InputEvent.Type.enter -> stage.scrollFocus = pane
                    InputEvent.Type.exit -> stage.scrollFocus = null
                    else -> {}
                }
            }
            // Returning false leaves the event unhandled so other listeners still receive it.
            return false
        }
    })
}

fun <T : Actor> Cell<T>.buttonSize(): Cell<T> {
    return size(Menu.btnWidth, Menu.btnHeight)
}

fun Cell<Label>.compactHeight(): Cell<Label> {
    // Adds a fixed 16-unit margin scaled by screenRatio to the label's preferred height.
    return height(actor.prefHeight + 16f * screenRatio)
}

fun Cell<PersistentScrollPane>.basicSize(subTable: Table): Cell<PersistentScrollPane> {
    // Uses the table's size at call time, so the table should already be sized.
    return size(subTable.width * 0.8f, subTable.height * 0.8f)
}
