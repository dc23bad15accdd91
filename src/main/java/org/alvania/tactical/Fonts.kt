/*
 * Loads six bitmap fonts from skin by name plus a size suffix chosen from screenWidth, turns on
 * color markup for all of them, and makes normal the font of the skin's TextButton and Label
 * styles. The init block first registers named markup colors, then picks the suffix, then loads
 * fonts.
 */
package org.alvania.tactical

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Colors
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import kotlin.properties.Delegates

class Fonts {

    /**
     * Delegates.notNull throws if a font is read before init assigns it.
     */
    var large by Delegates.notNull<BitmapFont>()
    var normal by Delegates.notNull<BitmapFont>()
    var small by Delegates.notNull<BitmapFont>()
    var leagueDamage by Delegates.notNull<BitmapFont>()
    var leagueCountdown by Delegates.notNull<BitmapFont>()
    var leagueTitle by Delegates.notNull<BitmapFont>()
    val defaultMarkupColor = "[WHITE]"

    init {
        setFontColors()
        val fontSize = calculateClosestFontSize()
        println("Calculated closest screen size, screenWidth: $screenWidth, fontSize: $fontSize")
        // With fontSize 1280, fontNamed("large") looks up "large-1280"; the !! fails init if that
        // key is absent.
        fun fontNamed(name: String) = skin.getFont(name + "-" + fontSize)
        large = fontNamed("large")!!
        normal = fontNamed("normal")!!
        small = fontNamed("small")!!
        leagueCountdown = fontNamed("leagueCountdown")!!
        leagueDamage = fontNamed("leagueDamage")!!
        leagueTitle = fontNamed("titleFont")!!

        // Markup lets text use tags such as [DAMAGE], resolved through the names set in
        // setFontColors.
        getAllFonts().forEach { it.data.markupEnabled = true }
        skin.get(TextButton.TextButtonStyle::class.java).font = normal
        skin.get(Label.LabelStyle::class.java).font = normal
    }

    fun getAllFonts() : Array<BitmapFont> {
        return arrayOf(large, normal, small, leagueDamage, leagueCountdown, leagueTitle)
    }

    fun calculateClosestFontSize() : Int {
        val w = screenWidth
        // A width of 1366 gives 1280; any width below 1200 gives 800.
        return if (w >= 1900) 1920
        else if (w >= 1200) 1280
        else 800
    }


    fun setFontColors() {
        // Color.valueOf parses the hex string.
        fun putColor(name: String, value: String) { Colors.put(name, Color.valueOf(value)) }
        fun putColorObject(name: String, color: Color) { Colors.put(name, color) }
        putColor("DAMAGE", "FF0040")
        putColor("STAT", "FFFF88")
        putColor("EFFECTIVE-STAT", "AAAAFF")
        putColor("LIGHT-BLUE", "8888FF")
        putColor("PASSIVE-SKILL", "55AAFF")
        putColor("SKILL", "FF55FF")
        putColor("GAME-TITLE", "FFFD96")
        putColor("GAME-BUTTON", "E2E8A7")
    }

}
