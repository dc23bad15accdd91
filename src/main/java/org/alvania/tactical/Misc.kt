/*
 * Gathers small shared helpers: debug printing of the scene tree, clock readings, platform checks,
 * random wrappers, libGDX Array builders and a selection highlight for menu cells. Most hold no
 * state; the exceptions are the shared mouse vector and the start time, both top-level values.
 */
package org.alvania.tactical

import com.badlogic.gdx.Application
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Cell
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.StringBuilder
import com.badlogic.gdx.utils.TimeUtils
import org.alvania.tactical.entity.entityTemplates
import org.alvania.tactical.entity.EntityTemplate
import org.alvania.tactical.ui.menu.Menu
import org.alvania.tactical.utils.log

/**
 * Shared result buffer for mousePos; every call overwrites it, so a caller that keeps a position
 * must copy it before the next call.
 */
val mpos = Vector2()
fun Stage.prettyPrint() {
    val sb = StringBuilder()
    for (a in this.actors) {
        a.prettyPrint(sb, 0)
    }
    log("STAGE:" + sb.toString())
}
/**
 * Appends one line per actor, indented by depth + 1 tabs, then recurses into groups so children
 * appear one level deeper; sb is filled in place.
 */
fun Actor.prettyPrint(sb: StringBuilder, depth: Int) {
    sb.plus("\n")
    for (i in depth downTo 0) {
        sb.plus("\t")
    }
    sb.plus(this)
    if (this is Group) {
        this.children.forEach { c ->
            c.prettyPrint(sb, depth + 1)
        }
    }
}
fun frameLog(s: String) {
    log("[$frame]: " + s)
}
fun ScrollPane.scrollToBottom() {
    this.scrollPercentY = 1f
}
fun ScrollPane.scrollToTop() {
    this.scrollPercentY = 0f
}
fun Vector2.fmt(precision: Int = 2): String {
    return "x: %.${precision}f, y: %.${precision}f".format(x, y)
}
fun <T> gdxArray(vararg t: T): Array<T> {
    val arr = Array<T>()
    t.forEach { arr.add(it) }
    return arr
}
/**
 * Looks up each name in entityTemplates; a name with no template makes the !! throw.
 */
fun templateArray(vararg names: String): Array<EntityTemplate> {
    val arr = Array<EntityTemplate>()
    names.forEach {
        arr.add(entityTemplates[it]!!)
    }
    return arr
}

// simple pretty print for integers with sign
val Int.signed: String
    get() = "${if (this < 0) "" else "+"}$this"

/**
 * Captured once, when this file's top-level values are initialized, so timeSinceStart counts
 * seconds from then.
 */
val gameStartTime = secTime()
val timeSinceStart: Float get() {
    return (secTime() - gameStartTime).toFloat()
}

fun secTime(): Double {
    return msTime() / 1000.0
}
fun msTime(): Long {
    return TimeUtils.millis()
}
fun nanoTime(): Long {
    return TimeUtils.nanoTime()
}

/**
 * The sprite is copied, so the highlight can change without touching the source; the image takes
 * the cell's preferred size, is centered at half that size and is also added to
 * Menu.selectionActors.
 */
fun createHighlight(cell: Cell<out Actor>, sprite: Sprite): Image {
    val highlight = Image(SpriteDrawable(Sprite(sprite)))
    val cellWidth = cell.prefWidth
    val cellHeight = cell.prefHeight
    highlight.setSize(cellWidth, cellHeight)
    highlight.setPosition(cellWidth / 2, cellHeight / 2, Align.center)
    Menu.selectionActors.add(highlight)
    return highlight
}

val isDesktop: Boolean
    get() = (app.type === Application.ApplicationType.Desktop)
val isAndroid: Boolean
    get() = (app.type === Application.ApplicationType.Android)
val isiOS: Boolean
    get() = (app.type === Application.ApplicationType.iOS)
val isMobile: Boolean
    get() = isAndroid || isiOS
// use Vector2 mpos object to avoid unnecessary allocations
fun mousePos(): Vector2 {
    mpos.set(input.x.toFloat(), input.y.toFloat())
    return mpos
}

fun randBool(): Boolean {
    return MathUtils.randomBoolean()
}
fun randBool(chance: Float): Boolean {
    return MathUtils.randomBoolean(chance)
}

fun rand(min: Int, max: Int): Int {
    return MathUtils.random(min, max)
}
fun rand(min: Float, max: Float): Float {
    return MathUtils.random(min, max)
}

// non-blocking remove, but throws exception if array is empty
fun <T> Array<T>.removeFirst(): T {
    // removeIndex(0) shifts every later element down, so the cost grows with the array size.
    if (this.size == 0) throw GdxRuntimeException("Array is empty")
    return this.removeIndex(0)
}
val Array<out Any>.empty: Boolean
    get() = this.size == 0
