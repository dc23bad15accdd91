/*
 * Loads each sound effect once from internal mp3 files and records its minimum replay gap in the
 * shared minIntervals map, which playSound reads to throttle repeats.
 */
package org.alvania.tactical.sound

import com.badlogic.gdx.audio.Sound
import org.alvania.tactical.audio
import org.alvania.tactical.files
import org.alvania.tactical.random

class AudioManager {
    fun update() {

    }

    /**
     * The default gap is 300 ms, and the !! throws if newSound yields null for the file.
     */
    private fun createSound(fname: String, minInterval: Long = 300): Sound {
        val snd = audio.newSound(files.internal("sound/$fname.mp3"))!!
        minIntervals.put(snd, minInterval)
        return snd
    }

    val slash1 = createSound("slash1")
    val arrow1 = createSound("arrow1")
    val fireWoosh = createSound("fire-woosh")
    val heal1 = createSound("heal")
    val electricZap = createSound("electric-zap", 1)
    val electricBurst1 = createSound("electrical_burst_01", 1)
    val electricBurst2 = createSound("electrical_burst_02", 1)
    val electricBurst3 = createSound("electrical_burst_03", 1)
    val electricBursts = arrayOf(electricBurst1, electricBurst2, electricBurst3)
    /**
     * Each read picks one of the three bursts at random, so back-to-back plays vary.
     */
    val randomElectricBurst: Sound get() = electricBursts.random()

    val gasHiss = createSound("gasHiss")
    val cough = createSound("cough", 1)
    val click1 = createSound("click1", 1)
    val debuff = createSound("debuff")

}
