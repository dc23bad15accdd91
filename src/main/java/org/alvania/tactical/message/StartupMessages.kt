/*
 * Shows the start-up notices at most once. show checks and sets a shared flag, builds four text
 * messages that use color markup tags, and opens one basic message window for each, in reverse of
 * the order they were built.
 */
package org.alvania.tactical.message

import org.alvania.tactical.gameinfo.GameInfo
import org.alvania.tactical.ui.menu.MessageWindow

object StartupMessages {
    private val DISABLED = false
    var alreadyShown = false

    /** Display start-up messages if they have not been previously displayed. */
    fun show() {
        if (!alreadyShown && !DISABLED) {
            // Set before any window opens, so a later call does nothing; alreadyShown is public,
            // so resetting it lets the messages show again.
            alreadyShown = true
            val messages = generate()
            for (msg in messages) {
                MessageWindow.createBasic(msg)
            }
        }
    }

    private fun generate(): Iterable<String> {
        val messages = ArrayList<String>()

        messages.add(
            "Welcome to " +
                "[GREEN]" + GameInfo.gameName + "[]" + "\n" +
                "[YELLOW]" + GameInfo.gameVersion + "[]" + "\n" +
                "This a free preview of the game." + "\n" +
                "The game is INCOMPLETE." + "\n"
        )
        messages.add(
            "Some parts of the game are [YELLOW]unfinished[]." + "\n" +
                "Some parts might later" + "\n" +
                "be [RED]removed from the game[]." + "\n" +
                "Nothing in the game is final."
        )
        messages.add("This includes your saved data,\nand character progression!")
        messages.add("Please report any bugs or suggestions to:\nfeedback@studio.example")

        // Reversed, so the feedback message window opens first and the welcome window opens last.
        return messages.reversed()
    }
}
