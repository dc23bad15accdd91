/*
 * Holds five stats, checks their starting values, and renders them as plain text or color-markup
 * text, with lookup by name. The constructor wraps each raw value in a Stat and collects them in
 * `all`, which sets the order for display and search. Both render methods write into one builder
 * shared through the companion object, clearing it first.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.StringBuilder
import org.alvania.tactical.clear
import org.alvania.tactical.fonts
import org.alvania.tactical.plus
import org.alvania.tactical.signed
import org.alvania.tactical.utils.ColorMarkupEnabled

abstract class AbstractStats(str: Int, agi: Int, end: Int, int: Int, spd: Int) : ColorMarkupEnabled {

    val str: Stat
    val agi: Stat
    val end: Stat
    val int: Stat
    val spd: Stat

    /**
     * Order is str, agi, end, int, spd, which is the order used for output lines and lookup.
     */
    val all: Array<Stat>

    init {
        this.str = Stat("str", str)
        this.agi = Stat("agi", agi)
        this.end = Stat("end", end)
        this.int = Stat("int", int)
        this.spd = Stat("spd", spd)

        all = arrayOf(this.str, this.agi, this.end, this.int, this.spd)
        // Every stat except spd must be at least 1, while spd may be 0 and fails only when
        // negative.
        all.filter { it != this.spd }.forEach {
            if (it.value < 1) throw GdxRuntimeException("invalid Stats value: $it")
        }
        if (this.spd.value < 0) throw GdxRuntimeException("invalud speed value: ${this}.spd")
    }

    companion object {
        /**
         * Shared by all instances, so each render clears it before writing.
         */
        val sb = StringBuilder()
    }

    override fun toString(): String {
        sb.clear()
        for ((i, s) in all.withIndex()) {
            if (i > 0) sb + ("\n")
            sb + (s.name)
            sb + (": ")
            sb + (s.effectiveValue)
            sb + (" ( ")
            sb + (s.bonus.signed)
            sb + (" ) ")
        }
        return sb.toString()
    }

    override fun toStringColorMarkup(): String {
        sb.clear()
        for ((i, s) in all.withIndex()) {
            // A positive bonus is green, a negative one red, and zero uses the font's default
            // markup color.
            val color = if (s.bonus > 0) "[GREEN]"
                        else if (s.bonus < 0) "[RED]"
                        else fonts.defaultMarkupColor
            if (i > 0) sb + ("\n")
            sb + (s.name)
            sb + (": ")
            sb + ("[#FF88FF]${s.effectiveValue}[]")
            sb + (" ( $color")
            sb + (s.bonus.signed)
            sb + ("[] ) ")
        }
        return sb.toString()
    }

    fun getStatByName(shortName: String): Stat {
        for (stat in all) {
            // Both sides are lowercased, so "STR" finds str; if nothing matches, the loop ends and
            // the method throws.
            if (shortName.lowercase() == stat.name.lowercase()) {
                return stat
            }
        }
        throw GdxRuntimeException("couldn't find stat: $shortName")
    }

}
