/*
 * Builds square sprites of side size from the shared atlas, limited to regions whose names fully
 * match regex. The matching names are collected once, at construction, and each random or named
 * call creates a new sprite.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.utils.log

class SpriteFactory(val regex: String, val size: Float = 1f) {
    val names = filteredSpriteNames(regex)

    init {
        log("created sprite factory with regex: '$regex', size: ${names.size}")
    }

    fun filteredSpriteNames(regex: String): Array<String> {
        val a = Array<String>()
        for (region in atlas.regions) {
            // matches needs the whole region name to fit the pattern, so the pattern tree does not
            // take tree_1.
            if (region.name.matches(regex.toRegex())) {
                a.add(region.name)
            }
        }
        return a
    }

    fun random(): Sprite {
        val s: Sprite = atlas.createSprite(names.random())
        s.setSize(size, size)
        return s
    }

    operator fun get(name: String): Sprite {
        for (testName in names) {
            if (name == testName) {
                val s: Sprite = atlas.createSprite(name)
                s.setSize(size, size)
                return s
            }
        }
        // Thrown for names outside the filtered list, even if the atlas holds that region.
        throw GdxRuntimeException("no sprite in SpriteFactory by name: $name")
    }

}
