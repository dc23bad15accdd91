package org.alvania.tactical

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import kotlin.properties.Delegates

/**
 * Resolved on first access, so the asset manager must have loaded these files by then.
 */
val skin: Skin by lazy { Assets.inst.manager.get("atlas/ui.json", Skin::class.java)!! }

val atlas: TextureAtlas by lazy {
    Assets.inst.manager.get("atlas/main.atlas", TextureAtlas::class.java)!!
}

/**
 * Loads the atlases at once: Fonts and Art read skin and atlas as soon as they are built.
 */
class Assets {
    val manager = AssetManager()

    init {
        inst = this
        manager.load("atlas/main.atlas", TextureAtlas::class.java)
        manager.load("atlas/ui.json", Skin::class.java)
        manager.finishLoading()
    }

    companion object {
        var inst: Assets by Delegates.notNull()
    }
}
