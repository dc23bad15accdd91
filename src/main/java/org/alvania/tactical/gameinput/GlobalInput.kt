/*
 * An input processor that handles nothing, since every InputAdapter method returns false.
 */
package org.alvania.tactical.gameinput

import com.badlogic.gdx.InputAdapter

class GlobalInput : InputAdapter()
