/*
 * Maps key presses to boolean settings: each BooleanSetting adds itself to booleanItems when
 * built, and keyDown toggles every one whose keyCode matches.
 */
package org.alvania.tactical

import com.badlogic.gdx.Input
import com.badlogic.gdx.utils.Array
import org.alvania.tactical.utils.combatLog

class Settings {
    /**
     * Declared before fastAnimations so the list exists when settings register themselves.
     */
    val booleanItems = Array<BooleanSetting>()
    var fastAnimations = BooleanSetting("Fast Animations", Input.Keys.SLASH)

    inner class BooleanSetting(val name: String, val keyCode: Int, startValue: Boolean = false) {
        init {
            booleanItems.add(this)
        }
        var value = startValue
        var onChange = fun() {}
        fun check(keyDown: Int) {
            if (keyDown == keyCode) {
                toggle()
            }
        }
        fun toggle() {
            // Runs before the flip, so handlers still see the old value.
            onChange()
            value = !value
            combatLog("toggle setting ${name} to: ${value}")
        }
    }


    fun keyDown(keyCode: Int) {
        booleanItems.forEach { it.check(keyCode) }
    }

}
