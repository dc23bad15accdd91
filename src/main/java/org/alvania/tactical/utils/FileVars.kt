/*
 * Serves named float values from the local file fileVars, whose lines take the form name:value.
 * getFloat calls update first, so the file is re-read at most once a second; each read rebuilds
 * the map from scratch and then records the time.
 */
package org.alvania.tactical.utils

import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.ObjectMap
import org.alvania.tactical.files
import org.alvania.tactical.secTime

public object FileVars {
    private val floats = ObjectMap<String, Float>()
    private var lastUpdateTime: Double = 0.0

    public fun getFloat(n: Int): Float {
        update()
        // The key is built from the number, so n = 3 reads the line that begins float3:.
        return floats["float$n"]
    }
    private fun getTimeSinceUpdate(): Double {
        return secTime() - lastUpdateTime
    }

    public fun update() {
        // re-read the file at most once per second
        if (getTimeSinceUpdate() >= 1.0) {
            refreshValues()
            lastUpdateTime = secTime()
        }
    }

    private fun refreshValues() {
        readFloats()
    }

    private fun readFloats() {
        // Clearing first means a name removed from the file is also gone after the next refresh.
        floats.clear()
        val f = file()
        val s = f.readString()
        val lines = s.split('\n').filter { it.isNotBlank() }
        for (line in lines) {
            val pieces = line.split(":")
            // A line with no colon, or with more than one colon, aborts the whole refresh. The map
            // is left partly filled and lastUpdateTime is not set, so the next update tries again.
            if (pieces.size != 2) throw GdxRuntimeException("pieces must be size 2. size: ${pieces.size}")
            val name = pieces.first()
            // An unparsable value is logged and stored as 0, so speed:abc gives speed = 0f.
            var floatValue = 0f
            try {
                floatValue = pieces.last().toFloat()
            } catch (e: Exception) {
                errorLog("couldn't parse float from fileVar: $line")
            }
            floats.put(name, floatValue)
        }
    }
    private fun file(): FileHandle {
        return files.local("fileVars")
    }
}
