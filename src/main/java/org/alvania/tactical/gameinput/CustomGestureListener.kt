package org.alvania.tactical.gameinput

import com.badlogic.gdx.input.GestureDetector
import org.alvania.tactical.UNITS_PER_PIXEL
import org.alvania.tactical.camera
import org.alvania.tactical.screenWidth
import org.alvania.tactical.view

/**
 * Touch pan moves the view and pinch zooms it; touchDown and tap stay unhandled so taps reach MasterInput.
 */
class CustomGestureListener : GestureDetector.GestureAdapter() {
    private var lastInitialDistance = 0f
    private var lastDistance = 0f

    override fun pan(x: Float, y: Float, deltaX: Float, deltaY: Float): Boolean {
        // screen y points down, world y up
        val scale = camera.zoom * UNITS_PER_PIXEL
        view.adjustPan(-deltaX * scale, deltaY * scale)
        return true
    }

    override fun zoom(initialDistance: Float, distance: Float): Boolean {
        if (initialDistance != lastInitialDistance) {
            lastInitialDistance = initialDistance
            lastDistance = initialDistance
        }
        // spreading the fingers zooms in
        view.adjustZoom((lastDistance - distance) / screenWidth)
        lastDistance = distance
        return true
    }
}
