package org.alvania.tactical.ui.menu

/**
 * Resolves the menu that belongs to a MenuSwitcher entry
 */
class MenuSwitcherMenu(val switcher: MenuSwitcher) : () -> Menu {
    /**
     * The when has no else, so every MenuSwitcher entry needs a branch here.
     */
    override fun invoke(): Menu {
        return when (switcher) {
            MenuSwitcher.Stats  -> unitMenu
            MenuSwitcher.Items  -> inventoryMenu
            MenuSwitcher.Skills -> skillMenu
        }
    }

}
