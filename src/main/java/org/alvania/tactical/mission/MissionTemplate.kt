/*
 * Each template adds itself to a shared list when constructed, and generate must be assigned
 * before it is read, or the read throws.
 */
package org.alvania.tactical.mission

import com.badlogic.gdx.utils.Array
import kotlin.properties.Delegates

class MissionTemplate(val name: String) {
    var generate: (levelNumber: Int) -> MissionData by Delegates.notNull()

    init {
        list.add(this)
    }

    companion object {
        val list = Array<MissionTemplate>()
    }
}
