package org.alvania.tactical.mission

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import org.alvania.tactical.Entity
import org.alvania.tactical.Faction
import org.alvania.tactical.rand
import org.alvania.tactical.entity.EntityNameGenerator
import org.alvania.tactical.entity.entityTemplates
import org.alvania.tactical.entity.EntityTemplate
import org.alvania.tactical.entity.ai.BasicAI

class MissionUnit {

    /**
     * this is the team the Entity will be put on
     */
    var faction = Faction.Evil

    /**
     * the name of the Entity that will be created, can be blank
     */
    var name = ""

    /**
     * template from which to create Entities
     */
    var template: EntityTemplate = entityTemplates["goblin"]!!

    /**
     * this will be the chance that the particular faction will be placed on the Mission
     * 0 - 100 (max to always be on Mission)
     */
    var chance = 100
    set(newChance) {
        // Out-of-range values throw rather than clamp, unlike the level setters.
        if (newChance > 100 || newChance < 0) {
            throw GdxRuntimeException("unhandled value for MissionUnit chance: $newChance")
        }
        field = newChance
    }

    var levelMin = 1
        set(newMin) {
            field = Math.max(1, newMin)
        }
    var levelMax = 1
        set(newMax) {
            field = Math.max(1, newMax)
        }

    val avgLevel: Int
        get() = Math.max(1, (levelMax + levelMin) / 2)

    /**
     * this is the position in the mission (where they will enter from)
     */
    var startX = 1
    var startY = 1

    /**
     * the <INCLUSIVE> min and max number of this given entity that will be
     * placed in the mission
     * min: 1
     * max: any number >= min
     */
    var countMin = 1
    var countMax = 1


    val onStartEffects = Array<(Entity) -> Unit>()


    /**
     * make a copy of self (onStartEffects are not copied)
     */
    fun copy(): MissionUnit {
        val mu = MissionUnit()
        mu.faction = faction // enum
        mu.name = name       // immutable
        // The template reference is shared with the copy, not duplicated.
        mu.template = template
        mu.chance = chance
        mu.levelMin = levelMin
        mu.levelMax = levelMax
        mu.startX = startX
        mu.startY = startY
        mu.countMin = countMin
        mu.countMax = countMax

        return mu
    }


    /**
     * if the mission chance requirement are met, make
     * entity(ies) based on this MissionUnit's settings and
     * add them to the given Mission
     */
    fun createForMission(mission:Mission) {
        // Checked before the roll, so an inverted count range throws even when the roll would have
        // failed.
        if (countMin > countMax) {
            throw GdxRuntimeException("countMin cannot be greater than countMax")
        }
        val diceRoll = rand(1, 100)
        println("create $name, dice: $diceRoll, chance: $chance")
        // The roll happens once per unit, so all entities of this unit appear together or none do.
        if (diceRoll <= chance) {
            val number = rand(countMin, countMax)
            println("created entity(s) for mission: $name, $faction, count: $number")
            // A count of 0 leaves the range 1..0 empty and adds no entities.
            for (i in 1..number) {
                val ent = toEntity()
                for (effect in onStartEffects) {
                    // Each entity gets its own closure over that entity, so every effect runs once
                    // per created entity, deferred until mission start.
                    mission.onMissionStartEffects.add {effect(ent)}
                }
                when (faction) {
                    Faction.Evil -> mission.enemies.add(ent)
                    Faction.Good -> mission.friendlies.add(ent)
                    Faction.Neutral -> mission.neutrals.add(ent)
                    else -> throw GdxRuntimeException("unhandled faction")
                }
            }

        }
    }


    /**
     * creates an entity based on this MissionUnit's values
     * auto-generates a name if one wasn't specified
     * by the MissionUnit
     */
    private fun toEntity(): Entity {
        val ent = Entity(faction, template, name)
        if (ent.name.isEmpty()) {
            ent.name = EntityNameGenerator.generate(ent)
        }

        // Levels are only validated here, per created entity, because the setters clamp each bound
        // but never compare them.
        if (levelMin > levelMax) {
            throw GdxRuntimeException("levelMin cannot be greater than levelMax")
        }
        val desiredLevel = rand(levelMin, levelMax)
        ent.xp.setNewLevel(desiredLevel, false)
        ent.startX = startX
        ent.startY = startY
        ent.controlledByAI = true
        ent.ai = BasicAI(ent)

        return ent
    }


    override fun toString(): String {
        return name
    }


}
