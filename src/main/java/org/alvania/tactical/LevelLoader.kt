/*
 * Builds a LevelGrid from a PNG image, one tile per pixel. `load` first clears blocked tiles and
 * destroys every physics body, then reads the image. It hands each pixel's colour and matching
 * tile to a processor function such as `grasslands`, which turns colours into walls and lit
 * decorations or rejects them.
 */
package org.alvania.tactical

import box2dLight.PointLight
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.GdxRuntimeException

object LevelLoader {
    /**
     * Processor for `load`: a white tile is left unchanged, and a black tile becomes blocking
     * terrain with a randomly chosen stone wall sprite.
     */
    val grasslands: (Int, Tile) -> Unit = { pixel, tile ->
        when (pixel) {
            WHITE -> {
                // empty white
            }
            BLACK -> { // black - wall
                tile.blockingTerrain = true
                tile.setNewSprite(Sprite(art.lightStoneWalls.random()))
            }
            YELLOW -> { // yellow - flickering light with decoration
                val decor = Decoration()
                decor.light = lights.createFlickering(0.75f, 7, Color(0.4f, 0.4f, 0.1f, 1.0f), 12f, tile.xf, tile.yf) as PointLight
                decor.sprite = art.lamp
                tile.decoration = decor
            }
            else -> {
                // Any colour without a branch aborts the load, so a new colour in a level image
                // needs a case here first.
                throw GdxRuntimeException("unhandled color value in level loader: pixel (${tile.x}, ${tile.y}), value: $pixel")
            }
        }
    }
    
    val BLACK = 0xff
    val WHITE = 0xffffffff.toInt()
    val YELLOW = 0xffff00ff.toInt()
    
    fun load(levelNum: Int, processorFunc: (Int, Tile) -> Unit) : LevelGrid {
        blockedTiles.clear()
        // `getBodies` fills the shared `Physics.bodies` array with the world's bodies, which are
        // then all destroyed so none from the previous level remain.
        Physics.world.getBodies(Physics.bodies)
        Physics.bodies.forEach { Physics.world.destroyBody(it) }
        val pixmap = Pixmap(Gdx.files.internal("levels/$levelNum.png"))
        val width = pixmap.width
        val height = pixmap.height
        val levelGrid = LevelGrid(width, height)
        for (y in 0..pixmap.height - 1) {
            for (x in 0..pixmap.width - 1) {
                val pixel = pixmap.getPixel(x, y)
                // NOTE: 'invert' y position so level editing makes sense
                val yy = pixmap.height - 1 - y 
                // Image row 0 is the top, so on a 10-pixel-tall image it fills grid row 9, and
                // grid row 0 is the bottom; `get` takes the row, then `[x]` the column.
                val tile = levelGrid.get(yy)[x]
                processorFunc(pixel, tile)
            }
        }
        // The pixmap is only needed while filling the grid and is released here.
        pixmap.dispose()
        return levelGrid
    }
}
