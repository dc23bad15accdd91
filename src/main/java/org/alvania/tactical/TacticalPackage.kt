package org.alvania.tactical

import com.badlogic.gdx.Application
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Files
import com.badlogic.gdx.Graphics
import com.badlogic.gdx.Input
import com.badlogic.gdx.Net
import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.Sprite
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.math.Matrix3
import com.badlogic.gdx.math.Matrix4
import com.badlogic.gdx.math.Quaternion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Cell
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.ObjectIntMap
import com.badlogic.gdx.utils.ObjectMap
import com.badlogic.gdx.utils.ObjectSet

import org.alvania.tactical.effect.DOT
import org.alvania.tactical.light.LightManager
import org.alvania.tactical.mission.StaticMissions
import org.alvania.tactical.particle.Particles
import org.alvania.tactical.player.PlayerData
import org.alvania.tactical.sound.AudioManager
import org.alvania.tactical.ui.menu.MainMenu
import org.alvania.tactical.ui.menu.Menu
import org.alvania.tactical.ui.menu.PersistentScrollPane
import org.alvania.tactical.ui.menu.screen.Screen

fun Actor.addChangeListener(onChange: () -> Unit) = Extensions.addChangeListener(this, onChange)

fun ScrollPane.addFocusListener(stage: Stage) = Extensions.addFocusListener(this, stage)

/**
 * Java generics are invariant, so this matches only a Cell typed exactly as
 * Cell<PersistentScrollPane>, not a Cell<ScrollPane> that happens to hold one.
 */
fun Cell<PersistentScrollPane>.basicSize(subTable: Table) = Extensions.basicSize(this, subTable)

/**
 * The type parameter lets a Cell of any Actor subtype match despite invariance.
 */
fun <T: Actor> Cell<T>.buttonSize() = Extensions.buttonSize(this)

fun Float.ceil() = Extensions.ceil(this)

/**
 * Fully qualified so the receiver is the gdx StringBuilder, not the Kotlin default that a bare
 * StringBuilder would resolve to.
 */
fun com.badlogic.gdx.utils.StringBuilder.clear() = StringBuilderFunctions.clear(this)

fun combatLogEntry(s: String) = TurnManagerFunctions.combatLogEntry(s)

/**
 * The same invariance applies here: only a Cell<Label> matches.
 */
fun Cell<Label>.compactHeight() = Extensions.compactHeight(this)

/**
 * Together with component2, this makes entries destructurable, as in for ((key, value) in map).
 */
operator fun <K, V> ObjectMap.Entry<K, V>.component1() = Extensions.component1(this)

operator fun <K, V> ObjectMap.Entry<K, V>.component2() = Extensions.component2(this)

fun <T> Array<T>.copy() = Extensions.copy(this)

/**
 * Takes Cell<out Actor>, so a cell of any actor type is accepted, unlike basicSize.
 */
fun createHighlight(cell: Cell<out Actor>, sprite: Sprite) = MiscFunctions.createHighlight(cell, sprite)

/**
 * Written as kotlin.Array because the import of com.badlogic.gdx.utils.Array shadows Kotlin's own
 * Array in this file, so a bare Array here always means the gdx one. The out projection lets an
 * Array<Sub> be passed where Array<T> is named.
 */
fun<T> kotlin.Array<out T>.cycleNext(current: T) = Extensions.cycleNext(this, current)

fun Vector2.div(f: Float) = VectorFunctions.div(this, f)

fun Vector2.div(v: Vector2) = VectorFunctions.div(this, v)

fun Vector3.div(f: Float) = VectorFunctions.div(this, f)

fun Vector3.div(v: Vector3) = VectorFunctions.div(this, v)

fun Float.floor() = Extensions.floor(this)

fun Vector2.fmt(precision: Int) = MiscFunctions.fmt(this, precision)

fun frameLog(s: String) = MiscFunctions.frameLog(s)

/**
 * The spread operator forwards each argument as its own element. Without it, the vararg array
 * itself would become a single element.
 */
fun <T> gdxArray(vararg t: T) = MiscFunctions.gdxArray(*t)

/**
 * Inline so the default lambda can be handed on to Extensions.get. Kotlin lets an inlined lambda
 * parameter be forwarded only to another inline parameter.
 */
inline fun <K, V> ObjectMap<K, V>.get(key: K, default: (K) -> V) = Extensions.get(this, key, default)

fun StaticMissions.get(key: String) = Extensions.get(this, key)

/**
 * None of these properties has a backing field. Every read and write goes straight through to
 * MainState or the named holder, so assigning here and assigning there change the same state.
 */
var app: Application
    get() = MainState.app
    set(value) { MainState.app = value }
var art: Art
    get() = MainState.art
    set(value) { MainState.art = value }
var assets: Assets
    get() = MainState.assets
    set(value) { MainState.assets = value }
val atlas: TextureAtlas
    get() = AssetsFunctions.atlas
var audio: Audio
    get() = MainState.audio
    set(value) { MainState.audio = value }
var audioManager: AudioManager
    get() = MainState.audioManager
    set(value) { MainState.audioManager = value }
val blockedTiles: ObjectSet<Tile>
    get() = LevelGridFunctions.blockedTiles
var camera: OrthographicCamera
    get() = ViewFunctions.camera
    set(value) { ViewFunctions.camera = value }
val clumpCount: Int
    get() = TileFunctions.clumpCount
val clumpSizes: kotlin.Array<Float>
    get() = TileFunctions.clumpSizes
val clumps: kotlin.Array<Vector2>
    get() = TileFunctions.clumps
var currentMode: Mode
    get() = TurnManagerFunctions.currentMode
    set(value) { TurnManagerFunctions.currentMode = value }
var currentScreen: Screen
    get() = MainState.currentScreen
    set(newScreen) { MainState.currentScreen = newScreen }
var dots: DOT
    get() = MainState.dots
    set(value) { MainState.dots = value }
/**
 * The star projection lets this check any gdx Array, whatever its element type.
 */
val Array<*>.empty: Boolean
    get() = MiscFunctions.getEmpty(this)
var entitiesCreated: Int
    get() = MainState.entitiesCreated
    set(value) { MainState.entitiesCreated = value }
var evilDestroyed: Int
    get() = MainState.evilDestroyed
    set(value) { MainState.evilDestroyed = value }
var files: Files
    get() = MainState.files
    set(value) { MainState.files = value }
val Float.fmt: String
    get() = Extensions.getFmt(this)
val Vector2.fmt: String
    get() = Extensions.getFmt(this)
val Vector3.fmt: String
    get() = Extensions.getFmt(this)
var fonts: Fonts
    get() = MainState.fonts
    set(value) { MainState.fonts = value }
var frame: Long
    get() = MainState.frame
    set(value) { MainState.frame = value }
var gameInput: GameInput
    get() = MainState.gameInput
    set(value) { MainState.gameInput = value }
val gameStartTime: Double
    get() = MiscFunctions.gameStartTime
var goodDestroyed: Int
    get() = MainState.goodDestroyed
    set(value) { MainState.goodDestroyed = value }
var graphics: Graphics
    get() = MainState.graphics
    set(value) { MainState.graphics = value }
var hud: HUD
    get() = MainState.hud
    set(value) { MainState.hud = value }
var input: Input
    get() = MainState.input
    set(value) { MainState.input = value }
val inputPath: Array<Tile>
    get() = GameInputFunctions.inputPath
/**
 * Nullable, unlike currentScreen, so callers must handle null.
 */
var lastScreen: Screen?
    get() = MainState.lastScreen
    set(value) { MainState.lastScreen = value }
var levelGrid: LevelGrid
    get() = MainState.levelGrid
    set(value) { MainState.levelGrid = value }
var lights: LightManager
    get() = MainState.lights
    set(value) { MainState.lights = value }
val limboTile: Tile
    get() = TileFunctions.limboTile
var losses: Int
    get() = MainState.losses
    set(value) { MainState.losses = value }
var main: Main
    get() = MainState.main
    set(value) { MainState.main = value }
var mainMenu: MainMenu
    get() = MainState.mainMenu
    set(value) { MainState.mainMenu = value }
val mouse: Vector2
    get() = GameInputFunctions.mouse
val mpos: Vector2
    get() = MiscFunctions.mpos
var net: Net
    get() = MainState.net
    set(value) { MainState.net = value }
var nextEntityId: Int
    get() = EntityFunctions.nextEntityId
    set(value) { EntityFunctions.nextEntityId = value }
/**
 * A getter with no stored value. Each access calls EntityFunctions again rather than returning a
 * number held here.
 */
val nextIDForEntity: Int
    get() = EntityFunctions.nextIDForEntity
val oneSecondTimeFraction: TimeFraction
    get() = MainState.oneSecondTimeFraction
val openMenus: Array<Menu>
    get() = MainState.openMenus
var particles: Particles
    get() = MainState.particles
    set(value) { MainState.particles = value }
var playerData: PlayerData
    get() = MainState.playerData
    set(value) { MainState.playerData = value }
val screenHeight: Int
    get() = ViewFunctions.screenHeight
val screenRatio: Float
    get() = ViewFunctions.screenRatio
val screenWidth: Int
    get() = ViewFunctions.screenWidth
var settings: Settings
    get() = MainState.settings
    set(value) { MainState.settings = value }
val Int.sign: String
    get() = Extensions.getSign(this)
val Int.signed: String
    get() = MiscFunctions.getSigned(this)
val skin: Skin
    get() = AssetsFunctions.skin
val tempColor: Color
    get() = Extensions.tempColor
val timeSinceStart: Float
    get() = MiscFunctions.timeSinceStart
val tmp: Vector2
    get() = TileFunctions.tmp
val tmp2: Vector2
    get() = TileFunctions.tmp2
var turnManager: TurnManager
    get() = MainState.turnManager
    set(value) { MainState.turnManager = value }
val twoSecondTimeFraction: TimeFraction
    get() = MainState.twoSecondTimeFraction
val UNITS_PER_PIXEL: Float
    get() = ViewFunctions.UNITS_PER_PIXEL
val unresolvedStageOutcome: StageResult
    get() = StageEndConditionFunctions.unresolvedStageOutcome
val vec3: Vector3
    get() = Extensions.vec3
var view: View
    get() = MainState.view
    set(value) { MainState.view = value }
var wins: Int
    get() = MainState.wins
    set(value) { MainState.wins = value }
val worldMouse: Vector2
    get() = GameInputFunctions.worldMouse

fun initFactions() = FactionFunctions.initFactions()

fun isAndroid() = MiscFunctions.isAndroid()

fun isDesktop() = MiscFunctions.isDesktop()

fun isMobile() = MiscFunctions.isMobile()

fun isiOS() = MiscFunctions.isiOS()

fun <K, V> ObjectMap<K, V>.keyArray() = Extensions.keyArray(this)

fun Vector2.minus(v: Vector2) = VectorFunctions.minus(this, v)

fun Vector3.minus(v: Vector3) = VectorFunctions.minus(this, v)

fun mousePos() = MiscFunctions.mousePos()

fun msTime() = MiscFunctions.msTime()

fun nanoTime() = MiscFunctions.nanoTime()

fun Int.oneValue() = Extensions.oneValue(this)

fun openDebugMenu() = MainState.openDebugMenu()

/**
 * The operator modifier is what allows q1 + q2. The other operator functions below do the same for
 * * and for + on vectors and the gdx StringBuilder.
 */
operator fun Quaternion.plus(q: Quaternion) = QuaternionFunctions.plus(this, q)

operator fun Vector2.plus(v: Vector2) = VectorFunctions.plus(this, v)

/**
 * Overload that adds a Vector2 to a Vector3, so a 2D offset can be applied to a 3D vector
 * directly.
 */
operator fun Vector3.plus(vec2: Vector2) = VectorFunctions.plus(this, vec2)

operator fun Vector3.plus(v: Vector3) = VectorFunctions.plus(this, v)

operator fun com.badlogic.gdx.utils.StringBuilder.plus(obj: Any?) = StringBuilderFunctions.plus(this, obj)

fun Actor.prettyPrint(sb : com.badlogic.gdx.utils.StringBuilder, depth: Int) = MiscFunctions.prettyPrint(this, sb, depth)

fun Stage.prettyPrint() = MiscFunctions.prettyPrint(this)

fun Array<Tile>.print() = Extensions.print(this)

fun Camera.project(vector: Vector2) = Extensions.project(this, vector)

fun rand(min: Float, max: Float) = MiscFunctions.rand(min, max)

fun rand(min: Int, max: Int) = MiscFunctions.rand(min, max)

fun randBool() = MiscFunctions.randBool()

fun randBool(chance: Float) = MiscFunctions.randBool(chance)

fun<T> Collection<T>.random() = Extensions.random(this)

fun<T> kotlin.Array<out T>.random() = Extensions.random(this)

fun<T> Array<T>.removeFirst() = MiscFunctions.removeFirst(this)

fun Float.round() = Extensions.round(this)

fun ScrollPane.scrollToBottom() = MiscFunctions.scrollToBottom(this)

fun ScrollPane.scrollToTop() = MiscFunctions.scrollToTop(this)

fun secTime() = MiscFunctions.secTime()

fun Vector3.set(vec2: Vector2) = Extensions.set(this, vec2)

fun <K, V> ObjectMap<K, V>.set(key: K, value: V) = Extensions.set(this, key, value)

fun <K> ObjectIntMap<K>.set(key: K, value: Int) = Extensions.set(this, key, value)

fun Vector2.setFromTile(tile: Tile) = Extensions.setFromTile(this, tile)

fun Actor.setSineColor(baseColor: Color, min: Float, max: Float) = Extensions.setSineColor(this, baseColor, min, max)

fun Sprite.setCenter(v: Vector2) = Extensions.setCenter(this, v)

fun <T> Array<T>.shorten(len: Int) = Extensions.shorten(this, len)

fun Color.sine(alpha: Float, min: Float, max: Float) = Extensions.sine(this, alpha, min, max)

/**
 * Forwarded with the spread operator for the same reason as gdxArray: each name arrives as a
 * separate argument.
 */
fun templateArray(vararg names: String) = MiscFunctions.templateArray(*names)

operator fun Matrix3.times(m: Matrix3) = MatrixFunctions.times(this, m)

operator fun Matrix4.times(m: Matrix4) = MatrixFunctions.times(this, m)

operator fun Quaternion.times(f: Float) = QuaternionFunctions.times(this, f)

operator fun Quaternion.times(q: Quaternion) = QuaternionFunctions.times(this, q)

operator fun Vector2.times(f: Float) = VectorFunctions.times(this, f)

operator fun Vector2.times(v: Vector2) = VectorFunctions.times(this, v)

operator fun Vector3.times(f: Float) = VectorFunctions.times(this, f)

operator fun Vector3.times(v: Vector3) = VectorFunctions.times(this, v)

fun <T> Iterable<T>.toGdxArray() = Extensions.toGdxArray(this)

fun Float.toIntPercent() = Extensions.toIntPercent(this)

fun unhandled(msg: Any?) = MainState.unhandled(msg)

fun Camera.unproject(vector: Vector2) = Extensions.unproject(this, vector)

/**
 * func is the last parameter, so it can be written as a trailing lambda.
 */
inline fun Sprite.useColor(color: Color, func: () -> Unit) = Extensions.useColor(this, color, func)

/**
 * func is not the last parameter, so trailing-lambda syntax does not work here. Pass func inside
 * the parentheses or by name.
 */
inline fun Sprite.useSineColor(alpha: Float, func: () -> Unit, min: Float, max: Float) = Extensions.useSineColor(this, alpha, func, min, max)

fun <K, V> ObjectMap<K, V>.valueArray() = Extensions.valueArray(this)

fun woosh(f: Float, freqHz: Float) = TimeFractionFunctions.woosh(f, freqHz)
