/*
 * Holds named creature archetypes (base stats, per-level gains, skills, equipment layout and
 * starting gear) in a shared registry keyed by name. Each constructor call registers the new
 * instance under its name, so loadTemplates builds the whole set just by constructing templates
 * after clearing the registry. The sprite property maps a name to an art asset, and loadTemplates
 * reads it for every registered template at the end. Names must be unique and must have a branch
 * in the sprite mapping, or loading throws.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.art
import org.alvania.tactical.set
import org.alvania.tactical.skill.SkillCreator

class EntityTemplate(val name: String, val stats: EntityStats, val levelUpStats: LevelUpStats, val skillsTemplate: SkillsTemplate,
                     val equipTemplate: EquipmentTemplate = EquipmentTemplate.Humanoid, val startEquipment: EquipmentSet = EquipmentSet.none) {

    /**
     * Registration is a side effect of construction. A second template with the same name throws
     * rather than replacing the first, which is why loadTemplates clears the registry before
     * rebuilding it.
     */
    init {
        if (entityTemplates[name] != null) {
            throw GdxRuntimeException("template already loaded: $name")
        }
        entityTemplates[name] = this
    }

    override fun toString(): String {
        return name
    }

    /**
     * Computed on each read by matching the exact name string, so any template added in
     * loadTemplates needs a matching branch here; any other name throws.
     */
    val sprite: Sprite
        get() {
            return when (name) {
                "lesser imp" -> art.lesserImp
                "goblin" -> art.goblin
                "cave goblin" -> art.goblinBlue
                "wizard" -> art.wizard
                "elf" -> art.elf
                "dwarf" -> art.dwarf
                "human" -> art.human
                "hobgoblin" -> art.goblinYellow
                else -> throw GdxRuntimeException("unhandled EntityTemplate name in getSprite(), name: $name")
            }
        }

    companion object {
        /**
         * Clearing first lets this run again, for example on a reload, without tripping the
         * duplicate-name check in init.
         */
        fun loadTemplates() {
            entityTemplates.clear()
            // The human values act as a shared baseline: the dwarf reuses 20 for its fourth stat
            // and 5 for its fourth level-up gain, and the wizard reuses 20 for its second stat, 6
            // for speed and 5 for its second level-up gain.
            val humanBase = 20
            val humanSpeed = 6
            val humanLvlUpBonus = 5
            val noSkills = SkillsTemplate()
            EntityTemplate(
                    name = "human",
                    stats = EntityStats(humanBase, humanBase, humanBase, humanBase, humanSpeed),
                    levelUpStats = LevelUpStats(humanLvlUpBonus, humanLvlUpBonus, humanLvlUpBonus, humanLvlUpBonus),
                    skillsTemplate = SkillsTemplate(SkillCreator.MassHeal),
                    startEquipment = EquipmentSet.human)
            EntityTemplate(
                    name = "dwarf",
                    stats = EntityStats(22, 16, 23, humanBase, 5),
                    levelUpStats = LevelUpStats(6, 3, 6, humanLvlUpBonus),
                    skillsTemplate = SkillsTemplate(SkillCreator.RegenAura, SkillCreator.HeavyAttack),
                    startEquipment = EquipmentSet.dwarf)
            EntityTemplate(
                    name = "elf",
                    stats = EntityStats(18, 22, 17, 22, 7),
                    levelUpStats = LevelUpStats(4, 6, 4, 6),
                    skillsTemplate = SkillsTemplate(SkillCreator.Heal),
                    startEquipment = EquipmentSet.elf)
            EntityTemplate(
                    name = "wizard",
                    stats = EntityStats(14, humanBase, 16, 30, humanSpeed),
                    levelUpStats = LevelUpStats(3, humanLvlUpBonus, 4, 8),
                    skillsTemplate = SkillsTemplate(SkillCreator.FireChain, SkillCreator.FireBall,
                            SkillCreator.ChainLightning, SkillCreator.Heal),
                    startEquipment = EquipmentSet.wizard)
            EntityTemplate(
                    name = "lesser imp",
                    stats = EntityStats(16, 18, 15, 22, 11),
                    levelUpStats = LevelUpStats(3, 3, 4, 7),
                    skillsTemplate = SkillsTemplate(SkillCreator.Enfeeble, SkillCreator.PoisonCloud, SkillCreator.FireChain),
                    equipTemplate = EquipmentTemplate.Beast,
                    startEquipment = EquipmentSet.lesserImp)
            // All three goblin variants below share these same stats and level-up objects and
            // differ only in skills; the plain goblin gets the empty skills template.
            val goblinStats = EntityStats(18, 21, 17, 16, 7)
            val goblinLevelUpStats = LevelUpStats(4, 6, 4, 3)
            EntityTemplate(
                    name = "goblin",
                    stats = goblinStats,
                    levelUpStats = goblinLevelUpStats,
                    skillsTemplate = noSkills,
                    startEquipment = EquipmentSet.goblin)
            EntityTemplate(
                    name = "cave goblin",
                    stats = goblinStats,
                    levelUpStats = goblinLevelUpStats,
                    skillsTemplate = SkillsTemplate(SkillCreator.HeavyAttack, SkillCreator.Heal),
                    startEquipment = EquipmentSet.goblin)
            EntityTemplate(
                    name = "hobgoblin",
                    stats = goblinStats,
                    levelUpStats = goblinLevelUpStats,
                    skillsTemplate = SkillsTemplate(SkillCreator.HeavyAttack, SkillCreator.RegenAura),
                    startEquipment = EquipmentSet.goblin)
            // preload sprites
            for (et in entityTemplates.values()) {
                // Reading the getter touches each art asset once, so a name missing from the
                // sprite mapping fails during loading rather than later in play.
                et.sprite
            }
        }
    }
}
