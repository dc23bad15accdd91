/*
 * playSound plays a sound only after its registered minimum interval has passed since its last
 * play; both maps are keyed by Sound.
 */
package org.alvania.tactical.sound

import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.utils.ObjectMap
import org.alvania.tactical.msTime
import org.alvania.tactical.set

val lastPlayTimes = ObjectMap<Sound, Long>()
val minIntervals = ObjectMap<Sound, Long>()

fun Sound.getTimeSinceLastPlay(): Long {
    // A sound that has never played defaults to 0, so it counts as long idle.
    return msTime() - lastPlayTimes.get(this, 0L)!!
}

fun playSound(sound: Sound) = sound.run {
    val sinceLastPlay = getTimeSinceLastPlay()
    // skip playback while still inside this sound's minimum interval
    if (sinceLastPlay >= minIntervals.get(this)!!) {
        play()
        lastPlayTimes.set(this, msTime())
    }
}
