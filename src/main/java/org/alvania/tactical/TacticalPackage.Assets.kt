package org.alvania.tactical

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.ui.Skin

/**
 * Resolved on first access, so the asset manager must have loaded these files by then.
 */
val skin: Skin by lazy { Assets.inst.manager.get("atlas/ui.json", Skin::class.java)!! }

val atlas: TextureAtlas by lazy {
    Assets.inst.manager.get("atlas/main.atlas", TextureAtlas::class.java)!!
}
