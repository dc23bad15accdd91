/*
 * Pairs each skill kind with a factory from createFunctions; create(owner) calls that factory to
 * build the skill for the given unit.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity

enum class SkillCreator(private val factory: (Entity) -> Skill) {
    MassHeal(createFunctions.massHeal),
    RegenAura(createFunctions.regenAura),
    HeavyAttack(createFunctions.heavyAttack),
    Heal(createFunctions.heal),
    FireChain(createFunctions.fireChain),
    FireBall(createFunctions.fireBall),
    ChainLightning(createFunctions.chainLightning),
    Enfeeble(createFunctions.enfeeble),
    PoisonCloud(createFunctions.poisonCloud);

    fun create(owner: Entity): Skill = factory(owner)
}
