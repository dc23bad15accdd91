package org.alvania.tactical.ui.menu

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.utils.ObjectFloatMap
import com.badlogic.gdx.utils.ObjectMap
import org.alvania.tactical.fmt

// scroll panes with this menu should put themselves into scrollPaneMap
// thus allowing the scroll position to be saved and restored into the
// same pane
class PersistentScrollPane(name: String, actor: Actor, style: ScrollPane.ScrollPaneStyle) : ScrollPane(actor, style) {
    // name must be unique - will be used to store/recall scrollPosition
    init {
        // Name is set before registering because mapKey reads it. A second pane with the same name
        // replaces the first in scrollPaneMap.
        this.name = name
        scrollPaneMap.put(mapKey, this)
    }

    private val mapKey: String
        get() = name

    fun saveScrollPosition() {
        val pct = scrollPercentY
        // Stored as 0 so a pane with nothing to scroll restores to the top instead of getting NaN.
        val savePct = if (pct.isNaN()) 0f else pct
        scrollPosMap.put(mapKey, savePct)
    }

    fun restoreScrollPosition() {
        // A pane never saved starts at the top.
        val pct = scrollPosMap.get(mapKey, 0f)
        println("Restoring scroll pos for $mapKey: ${pct.fmt}")
        scrollPercentY = pct
        // Jumps straight to the position instead of animating to it.
        updateVisualScroll()
    }

    companion object {
        // the key is PersistentScrollPane.name
        val scrollPosMap = ObjectFloatMap<String>()
        val scrollPaneMap = ObjectMap<String, PersistentScrollPane>()

        fun saveScrollPositions() {
            for (pane in scrollPaneMap.values()) {
                pane.saveScrollPosition()
            }
        }
    }
}
