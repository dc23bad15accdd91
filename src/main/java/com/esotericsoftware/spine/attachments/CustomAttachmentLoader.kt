package com.esotericsoftware.spine.attachments

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.esotericsoftware.spine.Skin

/**
 * Looks up region and mesh attachments in the atlas under prefix + path, e.g. "custom/slash".
 */
class CustomAttachmentLoader(atlas: TextureAtlas, val prefix: String) : AtlasAttachmentLoader(atlas) {
    override fun newRegionAttachment(skin: Skin, name: String, path: String): RegionAttachment {
        return super.newRegionAttachment(skin, name, prefix + path)
    }

    override fun newMeshAttachment(skin: Skin, name: String, path: String): MeshAttachment {
        return super.newMeshAttachment(skin, name, prefix + path)
    }
}
