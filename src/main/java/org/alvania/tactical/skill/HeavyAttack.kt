/*
 * Builds a heavy melee attack that scales the owner's weapon damage by 1.75 and can push the
 * struck entity back. The AI weight is the weapon's average attack damage times that multiplier,
 * or 0 with no weapon. The AI target is the nearest opponent within range 1. On apply, a new slash
 * effect is built from the weapon's formula and applied to the tile. Any entity still there is
 * then moved 1 or 2 tiles away.
 */
package org.alvania.tactical.skill

import org.alvania.tactical.Entity
import org.alvania.tactical.Movement
import org.alvania.tactical.art
import org.alvania.tactical.levelGrid
import org.alvania.tactical.oneValue
import org.alvania.tactical.rand
import org.alvania.tactical.toIntPercent
import org.alvania.tactical.effect.InstantEffect
import org.alvania.tactical.effect.SimpleDamageFormula
import org.alvania.tactical.effect.StatDamageFormula

val HeavyAttack = { owner: Entity ->
    val heavy = Skill("heavy attack", owner, art.heavyAttackIcon, SkillType.Attack, coolDown = 1, maxRange = 1)
    val dmg = SimpleDamageFormula(1, 1)
    heavy.tileEffect = InstantEffect.slash("heavy attack", dmg)
    val damageMult = 1.75f
    heavy.description = "A heavy blow that deals ${damageMult.toIntPercent()}% of normal attack damage\nIt can also knock back targets"
    heavy.getAIChoiceWeight = {
        // average normal attack damage scaled by the multiplier
        owner.equippedWeapon?.attackEffect?.damage?.average()?.times(damageMult) ?: 0f
    }
    heavy.chooseAITarget = {
        val closestEnemy = owner.opponentEntities.filter { it.distanceTo(owner) <= heavy.maxRange }.minByOrNull { it.distanceTo(owner) }
        closestEnemy?.tile
    }
    heavy.apply = f@ { tile ->
        val equipped = owner.equippedWeapon!!
        // This expects the weapon damage to be a StatDamageFormula. Min and max are scaled and
        // truncated, so 4..7 becomes 7..12.
        val wepDmg = equipped.attackEffect.damage as StatDamageFormula
        val actualDmg = StatDamageFormula((wepDmg.min * damageMult).toInt(), (wepDmg.max * damageMult).toInt(), wepDmg.statName, wepDmg.statMult)
        actualDmg.userEntity = owner
        val tileEffect = InstantEffect.slash("heavy attack", actualDmg)
        tileEffect.apply(owner, tile)
        // If no entity is on the tile after the hit, there is nothing to knock back.
        val ent = tile.entity ?: return@f
        val knockBack = rand(1, 2)
        val deltaX = (ent.tile.x - owner.tile.x).oneValue()
        val deltaY = (ent.tile.y - owner.tile.y).oneValue()
        var moveDest = ent.tile
        // Each step adds (deltaX, deltaY) and stops at the first missing or blocked tile. With
        // knockBack 2 and a wall two tiles behind, the entity moves one tile.
        for (moved in 0..knockBack - 1) {
            val moveTile = levelGrid.getTileOrNull(moveDest.x + deltaX, moveDest.y + deltaY)
            if (moveTile == null || moveTile.isBlocked()) break
            moveDest = moveTile
        }
        if (moveDest != ent.tile) { // if the destination is different, then try to move entity
            Movement.interpolatedMove(ent, moveDest)
        }
    }
    heavy // return
}
