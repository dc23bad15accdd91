/*
 * Holds one shared, mutable map of entity templates keyed by name.
 */
package org.alvania.tactical.entity

import com.badlogic.gdx.utils.ObjectMap

val entityTemplates = ObjectMap<String, EntityTemplate>()
