package org.alvania.tactical.ui.menu

/**
 * The Stats, Items and Skills tabs of the unit menus; the names match the tab button labels.
 */
enum class MenuSwitcher {
    Stats, Items, Skills;

    val menu: Menu
        get() = MenuSwitcherMenu(this)()

    fun open() {
        menu.openedMenuSwitcher = this
        menu.open()
    }

    companion object {
        fun getByName(name: String): MenuSwitcher = valueOf(name)
    }
}
