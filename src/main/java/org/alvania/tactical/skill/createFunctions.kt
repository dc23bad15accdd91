package org.alvania.tactical.skill

import com.badlogic.gdx.utils.ObjectSet
import org.alvania.tactical.DelayedEntityAction
import org.alvania.tactical.Entity
import org.alvania.tactical.msTime
import org.alvania.tactical.world
import org.alvania.tactical.Tile
import org.alvania.tactical.effect.DamageFormula
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.UniqueEffectType

object createFunctions {

    private val RADIAL_SPREAD: Int = 0

    // skill factories: each takes the owning entity and returns a configured Skill
    val heal: (Entity) -> Skill = healSkill()
    val massHeal: (Entity) -> Skill = massHealSkill()
    val fireChain: (Entity) -> Skill = fireChainSkill()
    val fireBall: (Entity) -> Skill = fireBallSkill()
    val chainLightning: (Entity) -> Skill = chainLightningSkill()
    val regenAura: (Entity) -> Skill = regenAuraSkill()
    val heavyAttack: (Entity) -> Skill = heavyAttackSkill()
    val poisonCloud: (Entity) -> Skill = poisonCloudSkill()
    val enfeeble: (Entity) -> Skill = enfeebleSkill()

    private var LINEAR_SPREAD: Int = 1


    fun createStatDebuff(stat: String, dmg: DamageFormula, duration: Int): InstantEffect {
        return InstantEffect.statDebuff("enfeeble", stat, dmg, duration)
    }

    /**
     * Schedules one delayed action per tile in iteration order, interval ms apart: with interval
     * 200 and three tiles they fire at now, now+200 and now+400.
     */
    fun staggerSkillActionOverTiles(skill: Skill, interval: Int, tiles: Iterable<Tile>,
                                    action: (Tile) -> Unit) {
        var time = msTime()
        for (tile in tiles) {
            // Each loop pass binds a fresh tile, so every delayed action acts on its own tile.
            DelayedEntityAction(skill.owner, {
                action(tile)
            }, time)
            time += interval
        }
    }

    // sets getAffectedTiles, apply, getAIChoiceWeight and chooseAITarget on the skill
    fun areaOfEffect(skill: Skill, damageValue: Float, aoeRange: Int, requireLOS: Boolean = true, spreadDelay: Int = 200, spreadType: Int = RADIAL_SPREAD, uniqueAffectType: UniqueEffectType = UniqueEffectType.None) {
        skill.getAffectedTiles = { tile: Tile ->
            // nearest tiles first
            tile.tilesWithinRange(aoeRange).sortBy { it.distanceTo(tile) }
        }
        skill.apply = { tile: Tile ->
            var tiles = skill.getAffectedTiles!!(tile)
            if (spreadType == LINEAR_SPREAD) {
                // Linear spread orders tiles by distance from the caster, so the effect travels
                // outward from the owner rather than from the target.
                tiles = tiles.sortedWith(TileDistanceComparator(relativeTo = skill.owner.tile))
            }
            staggerSkillActionOverTiles(skill, spreadDelay, tiles) { tile1: Tile ->
                tile1.effectTexture = skill.effectTexture
                tile1.showEffect(world.now, 1000)
                // This check runs when the delayed action fires, so only entities on the tile at
                // that moment are hit.
                if (tile1.hasEntity) {
                    skill.damage(tile1.entity!!)
                }
            }
        }
        skill.getAIChoiceWeight = {
            val target = skill.chooseAITarget!!()
            if (target == null) {
                0f
            } else {
                calculateWeightScoreForTile(skill, damageValue, target, aoeRange, requireLOS, uniqueAffectType)
            }
        }
        skill.chooseAITarget = {
            var target: Tile? = null
            var score: Float = 0f
            for (enemy in skill.owner.randomEnemyEntityIterator()) {
                // Range is checked only when requireLOS is true.
                if (!requireLOS ||
                        (requireLOS && skill.owner.hasLineOfSightTo(enemy) && skill.owner.withinRangeOf(enemy, skill.range))) {
                    target = enemy.tile
                    score = calculateWeightScoreForTile(skill, damageValue, enemy.tile, aoeRange, requireLOS)
                    // Enemies come in random order, so the first enemy with a positive score is
                    // taken, not the best one.
                    if (score > 0) {
                        break
                    }
                }
            }
            if (score > 0f) {
                target!!
            } else null
        }
    }

    fun calculateWeightScoreForTile(skill: Skill, damageValue: Float, tile: Tile, aoeRange: Int, requireLOS: Boolean = true, uniqueEffectType: UniqueEffectType = UniqueEffectType.None): Float {
        val owner = skill.owner
        // An ally costs four times what an enemy earns: with damageValue 10, three enemies and one
        // ally score 30 - 40 = -10.
        val friendlyFireScore = -4f * damageValue; var hitEnemyScore = +1f * damageValue
        var score = 0f
        val affected: ObjectSet<Tile> = tile.tilesWithinRange(aoeRange, requireLOS)
        for (t in affected) {
            if (t.entity != null) {
                val entity = t.entity!!
                // Entities already under the unique effect add nothing.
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
