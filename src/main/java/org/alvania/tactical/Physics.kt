/*
 * Keeps one zero-gravity Box2D world in which tiles are static one-unit square bodies, each tagged
 * with its Tile as userData. It answers line-of-sight queries by casting a ray between two tile
 * positions. Bodies are added and removed one tile at a time. All ray casts share a single
 * RayResult, so each call overwrites the last result, and a result must be read before the next
 * cast.
 */
package org.alvania.tactical

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.physics.box2d.Body
import com.badlogic.gdx.physics.box2d.BodyDef
import com.badlogic.gdx.physics.box2d.Fixture
import com.badlogic.gdx.physics.box2d.PolygonShape
import com.badlogic.gdx.physics.box2d.RayCastCallback
import com.badlogic.gdx.physics.box2d.World
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.GdxRuntimeException

object Physics {
    var gravity = Vector2(0f, 0f)
    var world = World(gravity, true)
    var bodies = Array<Body>()
    var rayResult = RayResult()

    fun createTileBody(tile: Tile): Body {
        val bdef = BodyDef()
        bdef.type = BodyDef.BodyType.StaticBody
        bdef.position.set(tile.xf, tile.yf)

        val shape = PolygonShape()
        // setAsBox takes half-extents, so 0.5 gives a 1x1 square centred on the tile position.
        shape.setAsBox(0.5f, 0.5f)
        val body = world.createBody(bdef)
        body.createFixture(shape, 1f)
        body.userData = tile
        shape.dispose()
        return body
    }

    fun destroyTileBody(tile: Tile) {
        // The bodies array is reused on every call, so it is cleared before the world fills it.
        bodies.clear()
        world.getBodies(bodies)
        var destroyBody: Body? = null
        for (body in bodies) {
            if (body.userData == tile) {
                destroyBody = body
                break
            }
        }
        // Throws when no body has this tile as userData, for example if the tile was already
        // removed.
        if (destroyBody == null) throw GdxRuntimeException("couldn't find tile's body")
        world.destroyBody(destroyBody)
    }
    var fromTile:Tile? = null
    var toTile:Tile? = null

    fun lineOfSight(from: Tile, to: Tile): Boolean {
        // Tiles under half a unit apart, such as a tile and itself (distance 0), count as visible
        // without casting a ray.
        if (from.distanceTo(to) < 0.5f) return true;
        rayCast(from, to)
        if (rayResult.didHit) {
            return false
        } else {
            return true
        }
    }
    fun testRayCast() {
        val from = fromTile
        val to = toTile
        if (from != null && to != null) rayCast(from, to)
    }

    fun rayCast(from: Tile, to: Tile): RayResult {
        rayResult.reset()
        tmp.setFromTile(from)
        tmp2.setFromTile(to)
        world.rayCast(rayResult, tmp, tmp2)
        return rayResult
    }

    /** Records whether a ray cast hit something and where. **/
    class RayResult : RayCastCallback {

        var didHit = false
        var hitLocation = Vector2()

        fun reset() {
            didHit = false
            hitLocation.setZero()
        }
        override fun reportRayFixture(fixture:Fixture?, point:Vector2?, normal:Vector2?, fraction:Float):Float {
            hitLocation.set(point)
            didHit = true
            // Returning fraction clips the ray at this point, so any later report is closer, and
            // hitLocation ends at the nearest hit.
            return fraction
        }
    }

}
