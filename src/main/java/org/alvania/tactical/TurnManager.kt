package org.alvania.tactical

var currentMode: Mode = Mode.Move

fun combatLogEntry(s: String) {
    HUD.combatLogItems.add(s)
    // Marks the log as changed so its view is rebuilt with the new line.
    hud.combatLogDirty = true
    // Scrolls to the end so the newest entry is in view.
    hud.logPane.scrollToBottom()
}
