/*
 * Holds a one-to-one key/value mapping in two ObjectMaps, one for each direction, so lookups work
 * both ways. Every mutator changes both maps together.
 */
package org.alvania.tactical.utils

import com.badlogic.gdx.utils.ObjectMap

class BiMap<K, V> {
    private val regularMap: ObjectMap<K, V> = ObjectMap()
    private val reverseMap: ObjectMap<V, K> = ObjectMap()

    /**
     * Dropping both old pairings first keeps the mapping one-to-one. With A→1 stored, put(B, 1)
     * removes A, so getKeyForValue(1) returns B.
     */
    fun put(key: K, value: V) {
        removeByKey(key)
        removeByValue(value)
        regularMap.put(key, value)
        reverseMap.put(value, key)
    }

    fun removeByKey(key: K) {
        val value = regularMap[key]
        regularMap.remove(key)
        if (value != null) reverseMap.remove(value)
    }

    fun removeByValue(value: V) {
        val key = reverseMap[value]
        reverseMap.remove(value)
        if (key != null) regularMap.remove(key)
    }

    fun getValueForKey(key: K): V {
        return regularMap[key]
    }

    fun getKeyForValue(value: V): K {
        return reverseMap[value]
    }

    fun clear() {
        regularMap.clear()
        reverseMap.clear()
    }
}
