/*
 * BasicAI runs one entity's turn as a finite-state machine whose states are built at construction
 * and keyed by the companion-object names. The initial state scores moving, attacking and each
 * skill, then moves to the action state with the highest weight, or to finished when nothing
 * scores above zero. The target, skillTargetTile and usingSkill fields carry that choice into the
 * attack, skill and seek states. Seek starts a Movement and enters moving, which polls until
 * movement stops and then returns to initial to score again, so a turn can move first and then
 * attack or use a skill.
 */
package org.alvania.tactical.entity.ai

import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.ObjectMap
import org.alvania.tactical.AStar
import org.alvania.tactical.Djikstra
import org.alvania.tactical.Entity
import org.alvania.tactical.Movement
import org.alvania.tactical.Tile
import org.alvania.tactical.fmt
import org.alvania.tactical.keyArray
import org.alvania.tactical.set
import org.alvania.tactical.turnManager
import org.alvania.tactical.skill.Skill
import org.alvania.tactical.utils.combatLog

open class BasicAI(entity: Entity) : EntityAI(entity) {
    /**
     * Set in the initial state from nearestAttackableEnemy or nearestReachableEnemy, then read by
     * the attack and seek states.
     */
    var target: Entity? = null
    var skillTargetTile: Tile? = null
    var usingSkill: Skill? = null

    /**
     * Keys are "move", "attack" and "skill<i>" for the owner's i-th skill; both maps are cleared
     * and rebuilt on every entry to the initial state.
     */
    val weightMap = ObjectMap<String, Float>()
    val skillMap = ObjectMap<String, Skill>()

    val initialState: FSMState = fsm.createState(initial, true).apply {
        onEnter = setOnEnter@{
                    usingSkill = null
                    weightMap.clear()
                    skillMap.clear()
                    // With no opponents left, the turn ends before any scoring.
                    if (owner.opponentEntities.size == 0) {
                        fsm.setState(BasicAI.finished)
                        return@setOnEnter
                    }
                    // While moves remain, 999999 beats the attack weight and every skill weight
                    // not above it; at zero moves, -1 leaves moving out of the running.
                    weightMap["move"] = when {
                        entity.remainingMoves > 0 -> 999999f
                        else -> -1f
                    }
                    weightMap["attack"] = attackChoiceWeight
                    var i = 0
                    for (skill in owner.skills) {
                        val skillName = "skill$i"
                        val choiceWeight = getSkillChoiceWeight(owner.skills[i])
                        weightMap[skillName] = choiceWeight
                        skillMap[skillName] = skill
                        i++
                    }

                    // The map always holds "move" and "attack", so maxBy never sees an empty key
                    // array.
                    val maxWeightString = weightMap.keyArray().maxBy { weightMap[it] }
                    val maxWeight = weightMap[maxWeightString]
                    weightMap.entries().forEach {
                        // skill choices are logged by their Skill rather than their key
                        val actionName =
                                if (it.key.contains("skill")) {
                                    skillMap[it.key]
                                } else {
                                    it.key
                                }
                        entityAILog("weight $actionName: ${it.value.fmt}")
                    }
                    entityAILog("maxWeightString: $maxWeightString")
                    // For example, with no moves left (-1), no attackable enemy (-1) and every
                    // skill on cooldown (-999999), the best weight is -1 and the turn ends.
                    if (maxWeight <= 0f) {
                        entityAILog("maxWeighted choice is 0f, no actions to take")
                        fsm.setState(BasicAI.finished)
                        return@setOnEnter
                    }
                    fsm.setState(when (maxWeightString) {
                        "attack" -> {
                            target = owner.nearestAttackableEnemy()
                            if (target == null) {
                                entityAILog("want to attack, but no attackable enemy")
                                BasicAI.finished
                            } else {
                                attack
                            }
                        }
                        "skill0", "skill1", "skill2", "skill3" -> {
                            usingSkill = skillMap[maxWeightString]!!
                            // A null tile from the skill means it has no usable target, so the
                            // turn ends instead of entering the skill state.
                            skillTargetTile = usingSkill!!.chooseAITarget()
                            if (skillTargetTile == null) {
                                entityAILog("want to use skill $usingSkill on enemy, but can't, skill.chooseAITarget returned null tile!")
                                BasicAI.finished
                            } else {
                                skill
                            }
                        }
                        "move" -> {
                            target = owner.nearestReachableEnemy()
                            if (target == null) {
                                entityAILog("want to move, but no reachable enemy")
                                BasicAI.finished
                            } else {
                                move
                            }
                        }
                        else -> {
                            entityAILog("nothing left to do")
                            BasicAI.finished
                        }
                    })
                }
    }

    /**
     * Each update of this state sets the finished flag and prints the FSM's last path.
     */
    val finishedState: FSMState = fsm.createState(BasicAI.finished).apply {
        update = {
            finished = true
            fsm.printLastPath()
        }
    }

    /**
     * The attackRange check against distance runs first; only then is the target's tile looked up
     * among tilesInAttackRange.
     */
    fun canAttackTarget(target: Entity): Boolean {
        var canAttack = false
        if (owner.attackRange >= owner.distanceTo(target)) {
            canAttack = owner.tilesInAttackRange().contains(target.tile)
        }
        return canAttack
    }

    /**
     * For example, if the damage values are 2 and 4 and some enemy is attackable, the weight is 3;
     * with no attackable enemy it is -1.
     */
    val attackChoiceWeight: Float
        get() {
            // minByOrNull yields the nearest attackable enemy, or null when none qualify. The weight
            // is the average damage.
            val nearestAttackableEnemy = owner.opponentEntities
                    .filter { canAttackTarget(it) }
                    .minByOrNull { it.distanceTo(owner) }
            return when {
                nearestAttackableEnemy == null -> -1f
                else -> owner.attackEffect.damage.average()
            }
        }

    fun getSkillChoiceWeight(skill: Skill): Float =
            when {
                // -999999 keeps cooling-down and passive skills below the move and attack weights,
                // which are never lower than -1.
                skill.coolDownRemaining > 0 || skill.passive -> -999999f
                else -> skill.getAIChoiceWeight()
            }

    val attackNearestState: FSMState = fsm.createState(attack).apply {
        onEnter = setOnEnter@{
                    // This attacks the target chosen by nearestAttackableEnemy in the initial state,
                    // and throws if it is beyond attackRange.
                    val nearest = target
                    if (nearest == null) {
                        combatLog("$entity - BasicAI - has nothing to attack!")
                    } else {
                        val dist = entity.distanceTo(nearest)
                        if (dist > entity.attackRange) {
                            throw GdxRuntimeException("entity should not be out of attack range")
                        }
                        // The attack is aimed at the target's tile, not at the entity itself.
                        entity.attack(nearest.tile)
                    }
                    // Exactly one attack per turn: the state goes straight to finished, with or
                    // without a target.
                    fsm.setState(BasicAI.finished)
                }
    }

    /**
     * Returns owner.nearestEnemy() and, when one exists, also moves turnManager.selectedTile onto
     * it.
     */
    fun nextTarget(): Entity? {
        val target = owner.nearestEnemy()
        if (target != null) {
            turnManager.selectedTile = target.tile
        }
        return target
    }

    /**
     * Candidates sort by ascending score: (range - distance to target), plus 10000 if absent from
     * Djikstra.reachable, plus 0.001 × distance to the owner. With range 3, a reachable tile 3
     * from the target and 5 from the owner scores 0.005, while a reachable tile 1 away and 2 from
     * the owner scores 2.002, so the first is chosen. An unreachable tile is picked only when no
     * reachable one is free.
     */
    fun seekTargetDestination(target: Entity): Tile? {
        var dest: Tile? = null
        val range = owner.attackRange
        // free tiles within attack range of the target
        val freeTilesInRange = target.tile.tilesWithinRange(range)
                .filter { ! it.isBlocked() }
        val candidates = freeTilesInRange.sortedWith(Comparator { o1: Tile, o2: Tile ->
            var rangeFromTargetScore = range - o1.distanceTo(target.tile)
            var finalScore = rangeFromTargetScore.toFloat()
            // penalize unreachable tiles
            if (! Djikstra.reachable.contains(o1)) finalScore += 10000
            // break ties by distance to entity
            val distToEntity = o1.distanceTo(owner.tile)
            finalScore += 0.001f * distToEntity
            val score1 = finalScore
            rangeFromTargetScore = range - o2.distanceTo(target.tile)
            finalScore = rangeFromTargetScore.toFloat()
            if (! Djikstra.reachable.contains(o2)) finalScore += 10000
            finalScore += 0.001f * o2.distanceTo(owner.tile)
            val score2 = finalScore
            score1.compareTo(score2)
        })
        // An empty result means every tile near the target is blocked, and null is returned.
        if (candidates.size > 0) {
            dest = candidates.first()
        }
        return dest
    }

    val seekNearestState: FSMState = fsm.createState(move).apply {
        onEnter = setOnEnter@{
                    // Safe to assert: the initial state enters move only after
                    // nearestReachableEnemy returned a non-null target.
                    val target = this@BasicAI.target!! // target was assigned in choice function
                    val dest = seekTargetDestination(target)
                    if (dest == null) {
                        entityAILog("$entity got a null destination")
                        // Zeroing remainingMoves makes the move weight -1 on re-entry, so the
                        // initial state cannot pick seek again and loop.
                        entity.remainingMoves = 0
                        fsm.setState(initial) // re-evaluate since movement isn't possible
                        return@setOnEnter
                    }
                    // This is only logged; pathfinding still runs from the current tile.
                    if (dest == entity.tile) {
                        entityAILog("$entity move dest is current tile")
                    }
                    val path = AStar.findPath(entity, entity.tile.pathNode, dest.pathNode, 0)
                    if (path == null) {
                        entityAILog("$entity cannot find path from ${entity.tile} to ${target.tile}")
                        fsm.setState(BasicAI.finished)
                    } else {
                        AStar.shortenPath(path, entity.remainingMoves)
                        Movement.begin(entity, path)
                        // Control stays in moving until Movement reports it is no longer active.
                        fsm.setState(moving)
                    }

                }
    }

    val skillState: FSMState = fsm.createState(skill).apply {
        onEnter = setOnEnter@{
                    entityAILog("$entity using skill - $usingSkill on target: $target")
                    // Both values were set by the initial state before it chose the skill state;
                    // the skill is used once, then the turn finishes.
                    usingSkill!!.use(skillTargetTile!!)
                    fsm.setState(BasicAI.finished)
                }
    }

    val movingState: FSMState = fsm.createState(moving).apply {
        update = {
            if (! Movement.active) {
                // Re-scoring after the move lets the entity attack or use a skill from its new
                // tile in the same turn.
                fsm.setState(initial)
            }
        }
    }

    companion object {
        /**
         * These strings name the FSM states; the move state is registered as "seek", and "attack"
         * also serves as a weightMap key.
         */
        val initial = "initial"
        val attack = "attack"
        val move = "seek"
        val moving = "moving"
        val finished = "finished"
        val skill = "skill"
    }
}
