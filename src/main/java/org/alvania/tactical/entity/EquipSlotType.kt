/*
 * The kinds of equipment slot; EquipmentTemplate gives humanoids Hand and Body, and beasts the two
 * Natural slots.
 */
package org.alvania.tactical.entity

enum class EquipSlotType {
    Hand, Body, NaturalAttack, NaturalDefense
}
