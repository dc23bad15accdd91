/*
 * Holds skill factories and helpers that configure area-of-effect skills. areaOfEffect installs
 * four behaviours on a Skill: affected tiles, application, AI weighting and AI target choice.
 * calculateWeightScoreForTile scores a candidate centre tile from the entities within range.
 * staggerSkillActionOverTiles schedules one delayed action per tile at rising times, so an effect
 * spreads over time.
 */
package org.alvania.tactical.skill

import com.badlogic.gdx.utils.ObjectSet
import org.alvania.tactical.DelayedEntityAction
import org.alvania.tactical.Entity
import org.alvania.tactical.msTime
import org.alvania.tactical.Tile
import org.alvania.tactical.effect.DamageFormula
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.UniqueEffectType

object createFunctions {

    /**
     * Spread type codes, passed through areaOfEffect's spreadType to AreaOfEffectAction.
     */
    val RADIAL_SPREAD: Int = 0

    // skill factories: each takes the owning entity and returns a configured Skill
    val heal: (Entity) -> Skill = Heal
    val massHeal: (Entity) -> Skill = MassHealSkill
    val fireChain: (Entity) -> Skill = FireChain
    val fireBall: (Entity) -> Skill = { FireBallSkill(it) }
    val chainLightning: (Entity) -> Skill = { ChainLightningSkill(it) }
    val regenAura: (Entity) -> Skill = RegenAuraSkill
    val heavyAttack: (Entity) -> Skill = HeavyAttack
    val poisonCloud: (Entity) -> Skill = PoisonCloudSkill
    val enfeeble: (Entity) -> Skill = { EnfeebleSkill(it) }

    val LINEAR_SPREAD: Int = 1


    /**
     * The effect is always named "enfeeble", whatever stat it lowers.
     */
    fun createStatDebuff(stat: String, dmg: DamageFormula, duration: Int): InstantEffect {
        return InstantEffect.statDebuff("enfeeble", stat, dmg, duration)
    }

    fun staggerSkillActionOverTiles(skill: Skill, interval: Int, tiles: Iterable<Tile>,
                                    action: (Tile) -> Unit) {
        // The first tile fires at the current time and each later tile one interval after the
        // previous one; with interval 200 that is 0, 200 and 400 ms from now, in the iterable's
        // order.
        var time = msTime()
        for (tile in tiles) {
            DelayedEntityAction(skill.owner, {
                action(tile)
            }, time)
            time += interval
        }
    }

    // sets getAffectedTiles, apply, getAIChoiceWeight and chooseAITarget on the skill
    fun areaOfEffect(skill: Skill, damageValue: Float, aoeRange: Int, requireLOS: Boolean = true, spreadDelay: Int = 200, spreadType: Int = RADIAL_SPREAD, uniqueEffectType: UniqueEffectType = UniqueEffectType.None) {
        skill.getAffectedTiles = AreaOfEffectTiles(aoeRange)
        skill.apply = AreaOfEffectAction(skill, spreadType, spreadDelay)
        // AI weighting and target choice reuse the same damageValue, aoeRange and requireLOS;
        // spreadDelay and spreadType reach only the apply action.
        skill.getAIChoiceWeight = AreaOfEffectWeight(skill, damageValue, aoeRange, requireLOS, uniqueEffectType)
        skill.chooseAITarget = AreaOfEffectBestTile(skill, requireLOS, damageValue, aoeRange)
    }

    fun calculateWeightScoreForTile(skill: Skill, damageValue: Float, tile: Tile, aoeRange: Int, requireLOS: Boolean = true, uniqueEffectType: UniqueEffectType = UniqueEffectType.None): Float {
        val owner = skill.owner
        // A friendly hit weighs four times an enemy hit: with damageValue 10, two enemies and one
        // ally in range give 20 - 40 = -20.
        val friendlyFireScore = -4f * damageValue; var hitEnemyScore = +1f * damageValue
        var score = 0f
        val affected: ObjectSet<Tile> = tile.tilesWithinRange(aoeRange, requireLOS)
        for (t in affected) {
            if (t.entity != null) {
                val entity = t.entity!!
                // Entities already under uniqueEffectType add nothing, as do empty tiles; a range
                // with neither scores 0.
                if (!entity.isAffectedByUniqueEffect(uniqueEffectType)) {
                    if (entity.isOpponent(owner)) {
                        score += hitEnemyScore
                    } else {
                        score += friendlyFireScore
                    }
                }
            }
        }
        return score
    }

}
