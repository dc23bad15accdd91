/*
 * Writes each message as its own line to a local file, which is emptied once when the logger is
 * created.
 */
package org.alvania.tactical.utils

import com.badlogic.gdx.Gdx

class FileLogger(val filePath: String) : Logger {
    val file = Gdx.files.local(filePath)

    init {
        file.writeString("", false)
    }

    override fun log(msg: String) {
        file.writeString(msg + '\n', true)
    }
}
