/*
 * Checks battle visual effects and their timing in a running test game: a timed light, the L and D
 * keys, slash and lightning animations with a fire particle effect, and delayed entity actions.
 * Each test opens a 30 by 30 battle with Play.battle and draws at the active unit's tile. It then
 * advances frames with TestGame until the effect has ended or a condition holds.
 */
package org.alvania.tactical.core

import org.alvania.tactical.Play
import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.Color
import org.alvania.tactical.DelayedEntityAction
import org.alvania.tactical.TestGame
import org.alvania.tactical.delayedActions
import org.alvania.tactical.light.LightManager
import org.alvania.tactical.lights
import org.alvania.tactical.msTime
import org.alvania.tactical.particles
import org.alvania.tactical.view
import org.alvania.tactical.worldMouse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EffectsTest {
    @Test
    fun expiringLightsGoOutAndKeysLAndDWork() {
        val tm = Play.battle(30 to 30)
        val tile = tm.activeEntity.tile
        val start = msTime()
        // This is a 300 ms expiring light at the unit's tile. One frame runs before the check so
        // the light handler has drawn it.
        lights.createExpiring(300, Color.WHITE, 3f, tile.xf, tile.yf)
        TestGame.frames()
        assertTrue(lights.rayHandler.pointAtLight(tile.xf, tile.yf))
        assertTrue(TestGame.runUntil { !lights.rayHandler.pointAtLight(tile.xf, tile.yf) })
        // The elapsed wall time shows the light stayed on for at least its 300 ms lifetime before
        // going out.
        assertTrue(msTime() - start >= 300)

        Play.key(Input.Keys.L)
        TestGame.frames()
        // L puts a light at the mouse's world position. The day time reads Day before D and Dusk
        // right after it, with no frame run between.
        assertTrue(lights.rayHandler.pointAtLight(worldMouse.x, worldMouse.y))
        assertEquals(LightManager.DayTime.Day, lights.dayTime)
        Play.key(Input.Keys.D)
        assertEquals(LightManager.DayTime.Dusk, lights.dayTime)
    }

    @Test
    fun slashLightningAndParticlesPlayToTheirEnd() {
        val tm = Play.battle(30 to 30)
        val tile = tm.activeEntity.tile
        view.spineView.playSlash(tile.xf, tile.yf)
        view.spineView.playLightning(tile.xf, tile.yf, tile.xf + 3, tile.yf)
        particles.play(particles.fire, tile)
        TestGame.frames()
        assertTrue(view.animatingEffect)
        assertTrue(particles.isPlaying)
        // The wait allows up to 10000 before giving up, and both the animation flag and the
        // particles must have ended.
        assertTrue(TestGame.runUntil(10000) { !view.animatingEffect && !particles.isPlaying })
        assertFalse(view.animatingEffect)
    }

    @Test
    fun delayedActionsDueTogetherAllRunInOneUpdate() {
        val tm = Play.battle(30 to 30)
        var ran = 0
        // Each action is due at the current msTime, so all three are due together and one
        // updateAll must run every one, giving 3.
        repeat(3) { DelayedEntityAction(tm.activeEntity, { ran++ }, msTime()) }
        delayedActions.updateAll()
        assertEquals(3, ran)
    }
}
