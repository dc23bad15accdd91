/*
 * The broad kinds of skill: attack, heal or debuff.
 */
package org.alvania.tactical.skill

enum class SkillType {
    Attack, Heal, Debuff
}
