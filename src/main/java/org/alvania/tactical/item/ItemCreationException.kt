package org.alvania.tactical.item

import com.badlogic.gdx.utils.GdxRuntimeException

/**
 * Signals an error during the creation of an Item
 */
class ItemCreationException(msg: String) : GdxRuntimeException(msg)
