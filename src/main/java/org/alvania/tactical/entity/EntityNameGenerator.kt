/*
 * Keeps a pool of shuffled names for each race key and hands names out by popping from the pool
 * that matches an entity's lowercased template name, falling back to the "other" pool. reset()
 * must run before any name is requested so that the "other" list exists. Each name handed out is
 * removed from its pool, so a name is not given again until reset() rebuilds every pool.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.ObjectMap
import com.badlogic.gdx.utils.TimeUtils
import org.alvania.tactical.Entity

object EntityNameGenerator {
    val nameLists = ObjectMap<String, Array<String>>()

    public fun reset() {
        // Splits on commas and trims each piece, which strips the line breaks and indentation
        // inside the literals; for example "Serr,\n      Tull" yields "Serr" and "Tull".
        fun addNameList(name: String, names: String) {
            var nameList = Array<String>()
            var strings = names.split(',')
            for (str in strings) {
                nameList.add(str.trim())
            }
            // Reseeds the shared MathUtils generator with the current time before each shuffle, so
            // the name order differs from run to run.
            MathUtils.random.setSeed(TimeUtils.millis())
            nameList.shuffle()
            nameLists.put(name, nameList)
        }

        // Clearing first drops any pool left over from an earlier reset, including pools stored
        // under keys not refilled below.
        nameLists.clear()
        addNameList("elf",
                    "Lell, Wenn, Hein, Wist, Nel, Ferr, Phine, Winn, Pann, Ern, Annir, Rel, Lallar, Serr,\n" +
                    "                        Tull, Rein, Nerr, Phwin, Aph, Terr, Maien, Maiar, Naiar, Nane, Nel, Lenn, Lain,\n" +
                    "                        Loit, Loire, Lyr, Lamm, Lillt, Lerrel, Lesre, Qoil, Quaine, Quine, Waquil, Walain,\n" +
                    "                        Walenn, Warein, Waphine")
        addNameList("dwarf",
                    "Sturnham, Thurnhar, Durand, Herdac, Krostof, Steem, Beffal, Hindhar, Hilroc, Krassas,\n" +
                    "                 Reimroc, Krantof, Krimrill, Beffloc, Heimrind, Dursteem, Durhar, Hildur, Thurndac, Krassof,\n" +
                    "                 Reimhar, Sturnrill")
        addNameList("human", "Samuel, Robert, William, Thomas, Roger, Adam, Tarn, Sven, Coral, Patrick, James")
        addNameList("goblin",
                    "Azzatam, Bilroc, Minar, Nimrac, Frizzleton, Kon-kur, Timraic, Elarn, Hrephtaph,\n" +
                    "                        Fuirlein, Jummr, Pristac, Capricine, Iotonnis, Riotonnis, Oam, Rephil, Tarassif, Luprin, Tupp,\n" +
                    "                        Barratic, Echer, Grael, Jael, Qual, Jel, Toape, Resean, Wech, Waile, Unmar, Ygra, Ysephon, Ratatok,\n" +
                    "                        Ekwal, Simmaric, Tremend, Halifoc")
        // other random names that can be used if no templated name exists
        addNameList("other",
                    "Mephal, Ibraht, Tiranus, Nocutor, Necal, Manat, Rebak, Krimm, Gurn, Morn, Raphat, Tahpar, Malloc, Dalloc,\n" +
                    "                Zemm, Undek, Kednu, Fillahu, Urnba, Topp, Retts, Brun, Ockt, Bellst, Prilifin, Sektal, Zimmt, Xepht, Crat,\n" +
                    "                Krosst, Yupp, Iarn, Loly, Qat, Quatl, Purft, Pell, Stafford, Onctul, Riese, Vem, Varl, Victa, Vieme, Yallt,\n" +
                    "                Cressur, Puir, Poight, Yoight, Ceate, Leale, Rime")
    }

    /**
     * Delegates to randomName, so it also consumes a name from a pool.
     */
    public fun generate(entity: Entity): String {
        return randomName(entity)
    }

    public fun randomName(entity: Entity): String {
        // Lowercasing lets a template named "Elf" match the "elf" pool.
        var nameList: Array<String>? = nameLists.get(entity.template.name.lowercase())
        // A race with no pool, or one whose names have all been used, draws from "other" instead.
        if (nameList == null || nameList.size == 0) {
            nameList = nameLists.get("other")
            if (nameList.size == 0) {
                return "Uunammedun"
            }
        }
        // Pop takes the last entry of the shuffled array. A name listed twice, such as "Nel" for
        // elves, can therefore be handed out twice.
        return nameList.pop()
    }
}
