package org.alvania.tactical.ui.menu.screen

import com.badlogic.gdx.scenes.scene2d.Stage

/**
 * The screen being shown; each one reads its stage from its owner on every call.
 */
enum class Screen(private val stageOf: () -> Stage) {
    MainMenu(MainMenuStage),
    Battle(HudStage),
    GiveMenu(GiveMenuStage),
    InventoryMenu(InventoryMenuStage),
    RecruitMenu(RecruitMenuStage),
    ShopMenu(ShopMenuStage),
    SkillMenu(SkillMenuStage),
    UnitMenu(UnitMenuStage);

    fun getStage(): Stage = stageOf()
}
