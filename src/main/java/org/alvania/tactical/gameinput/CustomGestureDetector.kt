/*
 * A libGDX GestureDetector that sends its gestures to a new CustomGestureListener.
 */
package org.alvania.tactical.gameinput

import com.badlogic.gdx.input.GestureDetector

class CustomGestureDetector : GestureDetector(CustomGestureListener()) {
}
