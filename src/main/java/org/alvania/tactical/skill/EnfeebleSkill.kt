/*
 * Builds an enfeeble debuff Skill whose strength reduction comes from an int-based formula lasting
 * 3 turns. apply runs the debuff effect on the chosen tile. The AI weight and target are closures
 * over the same formula and skill.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.Tile
import org.alvania.tactical.art
import org.alvania.tactical.effect.StatDamageFormula

object EnfeebleSkill {

    operator fun invoke(owner: Entity): Skill {
        val enfeeble = Skill("enfeeble", owner, art.enfeebleIcon, SkillType.Debuff, 12, 3)
        // Duration must be set before the debuff is created below, which reads it.
        enfeeble.duration = 3
        val strengthReduce = StatDamageFormula(8, 10, "int", userEntity = owner)
        enfeeble.description = "reduce target's strength by ${strengthReduce.toStringColorMarkup()}"
        enfeeble.tileEffect = createFunctions.createStatDebuff("str", strengthReduce, enfeeble.duration)
        // The !! holds because tileEffect is assigned on the line above.
        enfeeble.apply = { enfeeble.tileEffect!!.apply(owner, it) }
        // The weight is twice the amount the formula calculates.
        enfeeble.getAIChoiceWeight = {
            strengthReduce.calculate().toFloat() * 2
        }
        // target the opponent in range with the highest strength, if any
        enfeeble.chooseAITarget = {
            var highestStr = 0
            var highestTile: Tile? = null
            val enemiesInRange = owner.tile.tilesWithinRange(enfeeble.maxRange, false)
                    .filter { it.entity?.isOpponent(owner) ?: false }
            for (tile in enemiesInRange) {
                // The !! holds because the filter kept only tiles whose entity is an opponent.
                val ent = tile.entity!!
                if (ent.str >= highestStr) {
                    highestStr = ent.str
                    highestTile = tile
                }
            }
            highestTile
        }

        return enfeeble
    }

}
