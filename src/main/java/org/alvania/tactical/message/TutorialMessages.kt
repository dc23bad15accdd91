/*
 * Builds a table of tutorial messages once, when the object is first initialized; it is keyed by
 * mission number, and each message is tagged with its turn. The init block sets a local
 * currentTurn counter and calls a local Int extension whose receiver is the mission. That
 * extension forwards to addMessage, which appends to that mission's array. getMessages returns the
 * messages in the order added, with their turn numbers, and does no filtering by turn.
 */
package org.alvania.tactical.message

import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.ObjectMap

object TutorialMessages {
    /**
     * Maps each mission number to its messages in insertion order; it is public and mutable, so
     * other code can add to or change it.
     */
    val messageMap = ObjectMap<Int, Array<TutorialMessage>>()

    init {
        val tutMission1: Int = 1
        val tutMission2: Int = 2

        // addMsg reads this at each call, so every message takes the turn value set at the moment
        // it is added.
        var currentTurn = 0

        /** Adds a tutorial message using [currentTurn]. */
        fun Int.addMsg(msg: String) {
            addMessage(this, currentTurn, msg)
        }

        tutMission1.addMsg(
            "This is the first tutorial mission.\n" +
                "It will teach you how to play the game."
        )

        tutMission1.addMsg(
            "In the lower left there are various buttons\n" +
                "for controlling your units."
        )

        tutMission1.addMsg(
            "The \"boot\" button activates movement mode.\n" +
                "Tiles that the unit may move to\n" +
                "are highlighted in light blue."
        )

        tutMission1.addMsg(
            "Touch a highlighted tile to see the movement path.\n" +
                "Touch it again to execute the move."
        )

        tutMission1.addMsg(
            "After moving, if you do not wish\n" +
                "to attack, press the \"End\" button to\n" +
                "end the unit's actions"
        )

        // Mission 1 thus has five turn-0 messages followed by three turn-1 messages.
        currentTurn = 1

        tutMission1.addMsg(
            "While viewing the movement path,\n" +
                "you will see icons showing attack range.\n" +
                "Use this information to see where\n" +
                "you should move to attack an enemy."
        )

        tutMission1.addMsg(
            "To attack an enemy, first press the\n" +
                "sword icon to enter attack mode.\n" +
                "The map will have icons displaying\n" +
                "this unit's attack range."
        )

        tutMission1.addMsg(
            "Touch a tile to attack with\n" +
                "the currently equipped weapon.\n" +
                "Be careful you don't attack\n" +
                "an empty tile, or a friendly unit!"
        )

        // Reset so that mission 2's four messages are turn 0 rather than inheriting turn 1.
        currentTurn = 0

        tutMission2.addMsg(
            "Many units have special skills.\n" +
                "Skills can be used by pressing the\n" +
                "button for the skill in the lower left."
        )

        tutMission2.addMsg(
            "There are many different types of skills,\n" +
                "Some skills are passive, and\n" +
                "cannot be directly used.\n"
        )

        tutMission2.addMsg(
            "You may view detailed information\n" +
                "about a unit's skills by pressing\n" +
                "the button in the top-right\n" +
                "with the unit's picture."
        )

        tutMission2.addMsg(
            "This menu will also let you\n" +
                "see the unit's statistics,\n" +
                "and equipment, in greater detail."
        )
    }

    /**
     * Adds a [TutorialMessage] to [messageMap] for the specified tutorial [tutMission].
     */
    private fun addMessage(tutMission: Int, turnNumber: Int, msg: String) {
        val msgToAdd = TutorialMessage(turnNumber, msg)
        var msgArr = messageMap.get(tutMission)
        // The first message for a mission creates and stores its array; later messages reuse it.
        if (msgArr == null) {
            msgArr = Array()
            messageMap.put(tutMission, msgArr)
        }
        msgArr.add(msgToAdd)
    }

    /**
     * Retrieves all tutorial messages for this tutorial mission. Calling this function with
     * an invalid/unknown mission will return an empty array.
     */
    fun getMessages(tutMission: Int): Array<TutorialMessage> {
        // A known mission returns the stored array itself, so changes made by the caller alter the
        // table; an unknown mission gets a new empty array that is not stored.
        return messageMap.get(tutMission) ?: Array()
    }
}
