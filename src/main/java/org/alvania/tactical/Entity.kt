/*
 * Represents one combat unit on the tactical grid. Construction builds stats, equipment, skills
 * and sprite from a template, and the unit then sits in one Tile at a time while tracking health,
 * remaining moves and whether it has acted this turn. An attack applies the weapon or bare-hand
 * tile effect, then schedules item OnAttack effects and the target's OnHit effects one second
 * apart. Health changes go through adjustHealth, which clamps the value and calls destroy at zero.
 * destroy takes the unit out of the global lists and the turn queue and, for Evil units, pays XP
 * to opponents and gold to the player. The code reads and writes shared globals throughout: Lists,
 * turnManager, playerData, Mission.current, levelGrid and hud.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException
import kotlin.properties.Delegates
import org.alvania.tactical.effect.TileEffect
import org.alvania.tactical.effect.UniqueEffectType
import org.alvania.tactical.entity.AppliedEffect
import org.alvania.tactical.entity.EntityNameGenerator
import org.alvania.tactical.entity.EntityStats
import org.alvania.tactical.entity.EntityTemplate
import org.alvania.tactical.entity.Equipment
import org.alvania.tactical.entity.EquipmentSet
import org.alvania.tactical.entity.Inventory
import org.alvania.tactical.entity.LevelUpStats
import org.alvania.tactical.entity.XP
import org.alvania.tactical.entity.ai.BasicAI
import org.alvania.tactical.entity.ai.EntityAI
import org.alvania.tactical.entity.ai.InactiveAI
import org.alvania.tactical.item.EquippableItem
import org.alvania.tactical.item.Item
import org.alvania.tactical.item.Weapon
import org.alvania.tactical.mission.Mission
import org.alvania.tactical.skill.EntitySkills
import org.alvania.tactical.utils.combatLog
import org.alvania.tactical.utils.log

var nextEntityId = 0

/**
 * Returns the current counter and advances it on every read, so the first entity created gets id 0
 * and the next gets 1.
 */
val nextIDForEntity : Int get() {
    val result = nextEntityId
    nextEntityId += 1
    return result
}

/**
 * Template stats, equipment slots and skills are applied on every construction, while
 * applyTemplateInitialSettings only controls whether the template's start equipment is generated
 * and equipped.
 */
class Entity(var faction: Faction, val template: EntityTemplate,
             var name: String = "", applyTemplateInitialSettings: Boolean = true) : Updatable {

    init {
        entitiesCreated++
    }

    val id: Int = nextIDForEntity

    val xp = XP(this)
    val level: Int get() = xp.level
    val currentXP: Int get() = xp.currentXP

    /**
     * Reading stats before setStatsFromTemplate assigns it throws IllegalStateException, and every
     * derived getter below depends on it.
     */
    var stats: EntityStats by Delegates.notNull()
    val str: Int get() = stats.str.effectiveValue
    val agi: Int get() = stats.agi.effectiveValue
    val end: Int get() = stats.end.effectiveValue
    val int: Int get() = stats.int.effectiveValue
    val spd: Int get() = stats.spd.effectiveValue
    /**
     * Twice the effective endurance, so an effective end of 7 gives 14 max health.
     */
    val maxHealth: Int get() = stats.end.effectiveValue * 2
    /**
     * Clamped at zero so a health value above the cap cannot produce a negative result.
     */
    val missingHealth: Int get() = Math.max(0, maxHealth - health)
    val percentHealthRemaining: Float get() = health.toFloat() / maxHealth
    val percentHealthMissing: Float get() = 1 - percentHealthRemaining
    val maxMoves: Int get() = stats.spd.effectiveValue

    val inventory = Inventory(this)

    var equipment: Equipment by Delegates.notNull()

    val skills = EntitySkills(this)

    /**
     * Falls back to range 1 when no weapon is equipped.
     */
    val attackRange: Int get() = equippedWeapon?.attackRange ?: 1

    val attackEffect: TileEffect get() {
        val weaponEffect = equippedWeapon?.attackEffect
        return weaponEffect ?: TileEffect.bareHandAttackEffect(this)
    }

    val appliedEffects = Array<AppliedEffect>()

    var startX = 1
    var startY = 1

    /**
     * Picks the first Weapon in equipment slot order, so with several equipped weapons only that
     * one sets range and attack effect.
     */
    val equippedWeapon get() = equippedItems.filterIsInstance<Weapon>().firstOrNull()

    val equippedItems get() = equipment.slots.map { it.item }.filterNotNull()

    /**
     * The true argument makes the membership check compare by identity, not equals.
     */
    fun isPlayerUnit() = playerData.units.contains(this, true)

    var levelUpStats: LevelUpStats by Delegates.notNull()

    /**
     * The -1 initializer writes the backing field directly and skips the setter, which matters
     * because the setter reads maxHealth before stats exists. The setter only caps the upper
     * bound; the lower bound is handled in adjustHealth.
     */
    var health: Int = -1
        set (newHealth) {
            field = if (newHealth > maxHealth) maxHealth else newHealth
        }

    /**
     * stats must be assigned before health and remainingMoves because maxHealth and maxMoves read
     * it. Naming runs after equipment, so the generator can see a fully equipped unit.
     */
    fun setStatsFromTemplate(entTemplate: EntityTemplate) {
        stats = entTemplate.stats.createCopyForEntity(this)
        equipment = Equipment(this, entTemplate.equipTemplate)
        levelUpStats = entTemplate.levelUpStats
        if (name.isEmpty()) name = EntityNameGenerator.generate(this)
        sprite = entTemplate.sprite
        health = maxHealth
        remainingMoves = maxMoves
        entTemplate.skillsTemplate.createSkills(this)
    }

    fun setEquippedItemsFromSet(equipSet: EquipmentSet) {
        // Each generated item goes into the inventory before it is equipped.
        equipSet.generate().forEach {
            inventory.add(it)
            it.equip(this)
        }
    }

    var remainingMoves = -1

    var sprite:Sprite by Delegates.notNull()

    var tile = limboTile

    var ai: EntityAI = InactiveAI(this)

    var controlledByAI = false // whether the AI is enabled (if false, will just sit still unless human controlled)

    val healthBar = HealthBar(this)

    var visualX = 0f
    var visualY = 0f

    /**
     * This block must stay below the initializers for remainingMoves, sprite, tile and the others,
     * since property initializers and init blocks run in declaration order. If it moved up, the -1
     * initializer would overwrite the moves set here.
     */
    init {
        setStatsFromTemplate(template)
        if (applyTemplateInitialSettings) {
            setEquippedItemsFromSet(template.startEquipment)
        }
    }

    var alreadyActed = false

    val x:Int get() = tile.x
    val y:Int get() = tile.y
    val xf: Float get() = tile.xf
    val yf: Float get() = tile.yf

    override fun update() {

    }

    /**
     * Order matters here. The unit is removed from the entity list and the turn queue before XP is
     * shared, so it is not counted among the opponents being paid. If it was the active unit,
     * unitFinished is set so the turn advances. Rewards are paid only for Evil units.
     */
    override fun destroy() {
        Mission.current.reportDefeatedUnit(this)
        combatLog("$this has been destroyed")
        when (faction) {
            Faction.Good -> goodDestroyed++
            Faction.Evil -> evilDestroyed++
            else -> {}
        }
        removeFromGame()
        Lists.deadEntities.add(this)
        turnManager.unitQueue.removeValue(this, true)
        if (this == turnManager.activeEntity) {
            turnManager.unitFinished = true
        }
        if (faction == Faction.Evil) {
            val xpVal = giveXPOnDeath()
            val goldVal = giveGoldOnDeath()
            combatLog("earned [YELLOW]$goldVal gold[] and [GREEN]$xpVal XP[] for destroying $this")
        }
    }

    fun giveXPOnDeath(): Int {
        // Splits level*100 XP as evenly as possible. For example, at level 3 with 7 opponents,
        // portion is 42 and remainder is 6, so the first six get 43 and the last gets 42, which
        // totals 300.
        val deathXPValue = level * 100
        Mission.current.reportXPEarned(deathXPValue)
        val opponents = opponentEntities
        if (opponents.isEmpty()) {
            log("no enemies to give XP to on death!")
        } else {
            var portion = deathXPValue / opponents.size
            var remainder = deathXPValue % opponents.size
            for (i in opponents.indices) {
                val enemy = opponents[i]
                var xpAward = portion
                if (remainder > 0) {
                    xpAward++
                    remainder--
                }
                enemy.xp.adjustXP(xpAward)
            }
        }
        return deathXPValue
    }

    fun giveGoldOnDeath(): Int {
        // The roll plus level, never below 1; a roll of 2 at level 4 gives 6 gold.
        val goldValue = Math.max(1, rand(1, 3) + level)
        Mission.current.reportGoldEarned(goldValue)
        playerData.gold += goldValue
        return goldValue
    }

    val friendlyEntities get() = Lists.entities.filter { it.faction == faction }

    val opponentEntities get() = Lists.entities.filter { it.isOpponent(this) }

    fun putInTile(newTile: Tile) {
        // The selected tile follows the unit even when the early return below fires.
        if (turnManager.selectedEntity == this) {
            // if this is the selected entity, it is moving, so move the selected tile as well
            turnManager.selectedTile = newTile
        }
        if (newTile.entity == this) return // already in this tile
        // Throws rather than overlapping units; the old tile is cleared before the new one is
        // claimed, so the unit is never recorded in two tiles.
        if (newTile.isBlocked()) throw GdxRuntimeException("tile is blocked! $this cannot be put into tile: $newTile" +
                ", current entity: ${newTile.entity}")
        tile.entity = null
        newTile.entity = this
        tile = newTile
        visualX = tile.xf
        visualY = tile.yf
    }

    /**
     * Restores full moves, clears the acted flag and resets AI state. It then fires each equipped
     * item's per-turn effects, logging only those whose effect call reports that it triggered.
     */
    fun endOfTurnUpdate() {
        remainingMoves = maxMoves
        alreadyActed = false
        ai.reset()
        skills.forEach { it.endOfTurnUpdate() }
        for (item in equippedItems) {
            for (effect in item.onEveryTurnEffects) {
                val didTrigger = effect.effect(this)
                if (didTrigger) {
                    hud.setActionUsedLabel(effect.name)
                    combatLog("item passive: $item, owner: ${item.equippedByEntity}")
                }
            }
        }
    }

    override fun needsDestruction() = this.destroyed

    override fun toString(): String = name

    /**
     * The checks run in order: already acted, out of range, then own tile. The own-tile case has
     * distance 0, so it passes the range check and is caught by the second test.
     */
    fun attack(tile: Tile) {
        if (alreadyActed) {
            combatLog("already acted this turn, cannot attack")
            return
        }
        if (distanceTo(tile) > attackRange) {
            combatLog("$tile is beyond max range for attack")
            return
        } else if (tile == this.tile) {
            combatLog("$this cannot attack itself!")
            return
        }

        hud.setActionUsedLabel("${this.name} - ${equippedWeapon?.name ?: "no weapon"}")
        hud.dirty = true

        attackEffect.apply(this, tile)

        val effectInterval = 1000

        // The first follow-up effect fires 1000 ms after now and each later one 1000 ms after the
        // previous. For example, two OnAttack effects land at +1000 and +2000, and a target OnHit
        // effect follows at +3000.
        var effectStartTime = msTime() + effectInterval

        for (item in equippedItems) {
            // trigger OnAttack effects of the attacker's items
            for (effect in item.onAttackEffects) {
                // do effects one after another, with some delay between them
                DelayedEntityAction(this, AttackEffectInvoker(effect, this, tile), effectStartTime)
                effectStartTime += effectInterval
            }
        }

        // The attack also ends the unit's turn through unitFinished, even if moves remain.
        alreadyActed = true // only one attack per turn

        turnManager.unitFinished = true

        // if enemy has only been injured, give xp for attack
        // death xp handled separately
        val targetEntity = tile.entity
        // The immediate attack effect may already have killed the target, in which case destroy
        // has already handed out death XP. Only survivors give the per-hit XP and trigger their
        // OnHit items.
        if (targetEntity != null && !targetEntity.destroyed) {
            awardAttackTargetXP(tile)

            for (item in targetEntity.equippedItems) {
                // trigger OnHit effects of the target's items
                for (effect in item.onHitEffects) {
                    DelayedEntityAction(this, AttackHitEffectInvoker(effect, this, tile), effectStartTime)
                    effectStartTime += effectInterval
                }
            }
        }
    }

    /**
     * adjustHealth may call destroy before the view recenters on this unit.
     */
    fun applyDamage(dmg: Int, sourceDescription: String? = null) {
        var msg = "$this took $dmg damage"
        if (sourceDescription != null) {
            msg += " from $sourceDescription"
        }
        combatLog(msg)
        PopUpText(dmg.toString(), tile, PopUpText.damageColor)
        adjustHealth(-dmg)
        view.centerOnEntity(this)
    }

    fun applyHeal(amt: Int, sourceDescription: String? = null) {
        var msg = "$this was healed for $amt health"
        if (sourceDescription != null) {
            msg += " from $sourceDescription"
        }
        PopUpText(amt.toString(), tile, PopUpText.healColor)
        combatLog(msg)
        adjustHealth(amt)
    }

    fun adjustHealth(amount: Int) {
        // Clamped to the range 0..maxHealth, so overkill damage leaves health at 0 and overhealing
        // stops at the cap.
        health = MathUtils.clamp(health + amount, 0, maxHealth)
        if (destroyed) destroy()
        view.centerOnEntity(this)
    }

    fun awardAttackTargetXP(tile: Tile) {
        if (tile.hasEntity) {
            // Each hit is worth 10 XP per level of the target; a level-4 target gives 40.
            val xpAmt = tile.entity!!.level * 10
            xp.adjustXP(xpAmt)
        }
    }

    /**
     * The origin tile can be passed in, so range can be evaluated from a hypothetical position.
     */
    fun tilesInAttackRange(t: Tile = tile) = t.tilesWithinRange(attackRange, true, true)

    // entity has 0 or less health
    val destroyed get() = health <= 0

    fun removeFromGame() {
        tile.entity = null

        Lists.entities.removeValue(this, true)

        // iterate over a copy, removing an effect takes it out of appliedEffects
        appliedEffects.toList().forEach { it.remove() }
    }

    fun distanceTo(other: Entity): Int = tile.distanceTo(other.tile)

    fun distanceTo(other: Tile): Int = tile.distanceTo(other)

    /**
     * Orders entities by distance from this unit; the result is negative when a is nearer than b.
     */
    val nearComp: (Entity, Entity) -> Int = { a, b -> distanceTo(a) - distanceTo(b) }

    fun nearestEnemy(): Entity? {

        val enemies = Lists.allOpponentEntities(faction).toGdxArray()
        // Returns null when no opponents exist.
        if (enemies.size == 0) return null
        return enemies.selectRanked(nearComp,
                1) // find nearest by specifying 1 for first index in ranked list
    }

    /**
     * Considers only tiles within attack range that hold an opponent and picks the closest one;
     * returns null if there are none.
     */
    fun nearestAttackableEnemy(): Entity? {

        val attackableTiles = tilesInAttackRange().filter {
            it.entity?.isOpponent(this) ?: false
        }

        val nearestTile = attackableTiles.minByOrNull { it.distanceTo(tile) }
        return nearestTile?.entity
    }

    fun nearestReachableEnemy(): Entity? {
        val enemies = Lists.allOpponentEntities(faction).toGdxArray()
        if (enemies.size == 0) return null
        // Opponents are sorted by distance and A* is run for each in turn until one has a path, so
        // the first reachable opponent is also the nearest reachable one.
        enemies.sort(nearComp)
        enemies.forEach {
            // find first enemy that we can actually make a path to
            val path = AStar.findPath(this, tile.pathNode, it.tile.pathNode, 1)
            if (path != null) {
                return it
            }
        }
        return null
    }

    fun enemiesInRange(range: Int) = opponentEntities.filter { it.distanceTo(this) <= range }

    fun isFriend(ent: Entity) = this.faction == ent.faction

    fun isOpponent(ent: Entity) = faction.isOpponent(ent.faction)

    fun updateAI() {
        if (!ai.finished) {
            ai.update()
        } else {
            log("aiFinished, not updating")
        }
    }

    /**
     * Enabling swaps InactiveAI for a BasicAI only the first time; disabling just clears the flag
     * and keeps the existing AI object.
     */
    fun setAIEnabled(state: Boolean) {
        controlledByAI = state
        if (controlledByAI && ai is InactiveAI) {
            ai = BasicAI(this)
        }
        combatLog("AI for $this has been set to: $controlledByAI")
    }

    /**
     * Shifts current health and moves by however much their maximums changed. For example, raising
     * end from 5 to 6 lifts max health from 10 to 12, so health 7 becomes 9. Lowering max health
     * can never reduce health below 1.
     */
    fun changeStatsAndCalculateDerivedStats(statChanger: () -> Unit) {
        val oldMaxHealth = maxHealth
        val oldMaxMoves = maxMoves
        statChanger()
        val maxHealthChange = maxHealth - oldMaxHealth
        val maxMovesChange = maxMoves - oldMaxMoves
        if (maxHealthChange != 0) {
            health = Math.max(1, health + maxHealthChange)
        }
        if (maxMovesChange != 0) {
            remainingMoves += maxMovesChange
        }
    }

    // make a fresh copy of the entity with the same level, xp and items
    fun copy(): Entity {
        val e = Entity(faction, template, applyTemplateInitialSettings = false)
        e.xp.setNewLevel(level, quiet = true)
        e.xp.currentXP = xp.currentXP
        val equipped = Array<Item>()
        // Equipped items are recorded before anything is equipped to the copy.
        for (item in inventory) {
            if (item is EquippableItem) {
                if (item.isEquipped()) {
                    equipped.add(item)
                }
            }
        }
        e.inventory.clear()
        // The same item instances are added to the copy, not duplicates, and the ones equipped
        // here are equipped to the copy.
        for (item in inventory) {
            e.inventory.add(item)
            if (equipped.contains(item)) {
                (item as EquippableItem).equip(e)
            }
        }
        return e
    }

    fun setNewLevel(n: Int, quiet: Boolean = false) {
        xp.setNewLevel(n, quiet)
    }

    /**
     * Removes every applied effect first, then reapplies the stat mods of equippable items in the
     * inventory, and only then sets health and moves from the resulting maximums. It also zeroes
     * every skill cooldown.
     */
    fun resetToFreshState() {
        log("refreshing unit: $this")
        // reset entity state to be ready for combat
        // remove any applied Status Effects (stat changes, DOTs, etc)
        val tempApplied = appliedEffects.toList()
        for (appliedEffect in tempApplied) {
            appliedEffect.remove()
        }
        // reapply stat mods of all equippable items in the inventory
        for (item in inventory) {
            if (item is EquippableItem) {
                for (effect in item.appliedStatMods) {
                    effect.apply()
                }
            }
        }
        remainingMoves = maxMoves
        health = maxHealth
        skills.forEach {
            it.coolDownRemaining = 0
        }
        stats.all.forEach {
            it.bonus
        }
    }

    fun placeOnMap() {
        // The unit joins the entity list before a tile is found.
        Lists.entities.add(this)

        // place at starting location, if occupied already, find first space (starting
        // with start position and then randomly trying nearby tiles) that is open and
        // put in there
        var x = startX
        var y = startY
        val delta = 1

        // From the start tile, takes random one-step moves until it reaches an unblocked tile.
        // Coordinates off the grid yield null and just cause another step, and the loop does not
        // stop until an open tile turns up.
        var startTile = levelGrid.getTileOrNull(startX, startY)
        while (startTile == null || startTile.isBlocked()) {
            when (rand(0,3)) {
                0 -> x += delta
                1 -> x -= delta
                2 -> y += delta
                3 -> y -= delta
            }
            x = MathUtils.clamp(x, 0, levelGrid.width)
            y = MathUtils.clamp(y, 0, levelGrid.height)
            startTile = levelGrid.getTileOrNull(x, y)
        }
        putInTile(startTile!!)
    }

    /**
     * A scratch list that is reused across calls and cleared at the start of each one.
     */
    private val tempAppliedEffects = ArrayList<AppliedEffect>()

    /**
     * Reports whether any applied effect has the given unique type; None always gives false.
     */
    fun isAffectedByUniqueEffect(unique: UniqueEffectType): Boolean {

        tempAppliedEffects.clear()
        if (unique != UniqueEffectType.None) {

            return appliedEffects.filterTo(tempAppliedEffects) { it.uniqueEffectType == unique }.size > 0
        }
        return false
    }
}
