package org.alvania.tactical

import com.badlogic.gdx.utils.ObjectSet

/**
 * Hash set, so adding an already blocked tile changes nothing.
 */
val blockedTiles = ObjectSet<Tile>()
