package org.alvania.tactical

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Array

val mouse = Vector2()

/**
 * Returns the shared mouse vector. Copy it before calling again.
 */
fun getWorldMouse(): Vector2 {
    mouse.set(Gdx.input.x.toFloat(), Gdx.input.y.toFloat())
    camera.unproject(mouse)
    return mouse
}

val inputPath: Array<Tile> = Array()
