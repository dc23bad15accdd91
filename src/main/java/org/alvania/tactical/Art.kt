/*
 * Loads the game's sprites from `atlas` when an `Art` is built, and stores the instance in the
 * global `art` before any property runs. Each load goes through sprite(), which records the name
 * in `spriteNameBiMap`. getSpriteByName and getNameBySprite read that map, and tileSprite() also
 * sets the size in tile units. Property initializers run from top to bottom, so the helpers they
 * call must only touch fields declared above them.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.ObjectMap
import org.alvania.tactical.utils.BiMap

/**
 * Collection of art resources
 */
class Art {
    init {
        art = this
    }

    /**
     * Maps each source sprite to its half-size copy, so tileIcon builds at most one copy per
     * sprite.
     */
    private val tileIconCache = ObjectMap<Sprite, Sprite>()

    val spriteNameBiMap = BiMap<String, Sprite>()

    private fun sprite(name: String): Sprite {
        // The `!!` throws if the atlas has no region with this name, so a wrong name fails while
        // Art is being built.
        val result = atlas.createSprite(name)!!
        spriteNameBiMap.put(name, result)
        return result
    }

    private fun tileSprite(name: String, width: Float = 1f, height: Float = 1f) : Sprite {
        val result = sprite(name)
        result.setSize(width, height)
        return result
    }

    /**
     * The copy starts with the source's state at first use; later tints or resizes of the source
     * do not reach the cached copy, and the copy is not put in the name map.
     */
    fun tileIcon(sprite: Sprite): Sprite {
        var result: Sprite? = tileIconCache[sprite] // cached smaller copy of this sprite instead of resizing the original
        if (result == null) {
            result = Sprite(sprite)
            result.setSize(0.5f, 0.5f)
            tileIconCache[sprite] = result
        }
        return result
    }

    val tempArt = sprite("misc/temp-art")

    fun colorSquare(name: String): Sprite {
        val sqr = tileSprite("custom/$name")
        coloredSquares.add(sqr)
        return sqr
    }

    /**
     * The tint changes this sprite object itself, and grayBackground below wraps the same object,
     * so both show the dark gray.
     */
    val grayGradient = tileSprite("custom/gray-gradient").apply { color = Color.DARK_GRAY }

    val tableBackground = NinePatchDrawable(skin.getPatch("table-background"))
    val grayBackground = SpriteDrawable(grayGradient)
    // Button Icons
    val moveIcon = sprite("custom/move-icon")
    val attackIcon = sprite("custom/attack-icon")
    val infoIcon = sprite("custom/info-icon")
    val inventoryIcon = sprite("custom/inventory-icon")
    // Spell icons
    val fireChainIcon = sprite("spells/fire/conjure_flame")
    val fireBallIcon = sprite("spells/fire/fireball")
    val poisonCloudIcon = sprite("spells/poison/poison_cloud")
    val chainLightningIcon = sprite("spells/lightning/chain_lightning")
    val healIcon = sprite("spells/heal/heal")
    val massHealIcon = sprite("spells/heal/multi-heal")
    val regenAuraIcon = sprite("spells/heal/regen-aura")
    val heavyAttackIcon = sprite("spells/other/heavy-attack")
    val enfeebleIcon = sprite("spells/debuff/enfeeble")

    val healthBar = tileSprite("custom/health-bar")
    val healthBarBorder = tileSprite("custom/health-bar-border")

    /**
     * Must stay above the colorSquare calls: an initializer that runs earlier would find this list
     * still null.
     */
    val coloredSquares = Array<Sprite>()
    val blueSquare = colorSquare("blue-square")
    val redSquare = colorSquare("red-square")
    val purpleSquare = colorSquare("purple-square")
    val yellowSquare = colorSquare("yellow-square")
    /**
     * Skips sprite(), so it keeps the atlas's own size and is not in the name map.
     */
    val whiteSquare = atlas.createSprite("custom/full-white-square")

    val activeCircle = tileSprite("custom/active-circle", 2f, 2f)

    val mouseBox = box(Color.BLUE, "selection-box-thick", 0.5f, 0.5f)
    val selectionBox = box(Color.GREEN)

    val moveCircle = tileSprite("custom/move-circle", 0.5f, 0.5f)
    /**
     * A second load of the same region gives a separate sprite, so this red tint leaves moveCircle
     * unchanged.
     */
    val aStarMoveCircle = tileSprite("custom/move-circle", 0.5f, 0.5f).apply { color = Color(1f, 0.2f, 0.2f, 1f) }

    /**
     * The defaults make a box 1.25 tiles wide, a quarter tile larger than a one-tile cell.
     */
    private fun box(color: Color, spriteName: String = "selection-box", width: Float = 1.25f, height: Float = 1.25f) : Sprite {
        val s = tileSprite("custom/$spriteName", width, height)
        s.color = color
        // Sets full opacity whatever alpha the passed color carries.
        s.setAlpha(1f)
        return s
    }

    fun weapon(name: String): Sprite {
        return sprite("weapons/$name")
    }

    fun armor(name: String): Sprite {
        return sprite("armor/$name")
    }


    val lamp = tileSprite("custom/lamp")
    // weapons
    val bow = weapon("bow1")
    val handAxe = weapon("hand_axe1")
    val shortSword = weapon("short_sword1")
    val titanSword = weapon("short_sword2")
    val dagger = weapon("dagger")
    val longSword = weapon("long_sword1")
    val mace = weapon("mace1")
    val claws = weapon("green-claws")
    val spear = weapon("spear1_elven")
    // armor
    val plateMail = armor("plate_mail1")
    // projectiles
    val arrowProjectile = tileSprite("projectiles/arrow")

    // units
    val dwarf = tileSprite("units/dwarf")
    val elf = tileSprite("units/elf")
    val human = tileSprite("units/human")
    val lesserImp = tileSprite("units/lesser-imp")
    val goblin = tileSprite("units/goblin")
    val goblinBlue = tileSprite("units/goblin-blue")
    val goblinYellow = tileSprite("units/goblin-yellow")
    val wizard = tileSprite("units/wizard")

    // Tile variants
    val grasses = SpriteFactory("grass.*")
    val dirts = SpriteFactory("dirt.*")
    val lightStoneWalls = SpriteFactory("walls/light-stone.*")

    // Square Highlights
    val lo = 0.2f
    val hi = 1f
    val alpha = 0.9f
    val evilHighlight = coloredSquare(Color(hi, lo, lo, alpha))
    val goodHighlight = coloredSquare(Color(lo, hi, lo, alpha))
    val neutralHighlight = coloredSquare(Color(lo, lo, hi, alpha))

    val menuSelectionBaseColor = Color(0.7f, 0.7f, 1f, 0.7f)
    val menuSelectionSquare = coloredSquare(menuSelectionBaseColor)

    /**
     * Each call loads a new sprite, so every tint stays separate, even though all of them share
     * one name in the map.
     */
    fun coloredSquare(color: Color): Sprite {
        val s = tileSprite("custom/white-square")
        s.color = color
        return s
    }

    /**
     * Both lookups use `!!`, so a name or sprite that was never recorded throws instead of
     * returning null.
     */
    fun getSpriteByName(name: String): Sprite = spriteNameBiMap.getValueForKey(name)!!
    fun getNameBySprite(sprite: Sprite): String = spriteNameBiMap.getKeyForValue(sprite)!!
}
