// What a caller of these handlers does, on a plain JVM: it prints what each returns.
import app.animation.AnimationSpec
import app.dispatch.DispatchFunction
import app.dispatch.animateColor
import app.graphics.Color
import app.media.TaggedWrapper
import app.runtime.ComposerImpl
import collect.CompactMap
import collect.ListBuilder
import colorspace.ColorSpaceRegistry
import config.OptionsBuilder
import foundation.ScrollState
import graphics.ShapeOutline
import javax.crypto.spec.SecretKeySpec
import protocol.HeaderMapBuilder

/**
 * Builds each object on its own and prints what it returns.
 */
fun main() {
    val request = TaggedWrapper("ExamplePlayer/1.0", "4F21A9", 3)
    // The request's target is cast to HeaderMapBuilder and its headers to CompactMap; each
    // header's values are a ListBuilder, and their items are printed.
    val headers = (request.target as HeaderMapBuilder).headers as CompactMap
    headers.forEach { (name, values) -> println("header $name: ${(values as ListBuilder).items}") }

    // A 32-byte AES key whose bytes run from 0 to 31.
    val secret = SecretKeySpec(ByteArray(32) { it.toByte() }, "AES")
    // Each text field goes through withLengthPrefix before deriveKey, and the last argument is an
    // empty array.
    val key = TaggedWrapper(21).deriveKey(
        secret, TaggedWrapper.withLengthPrefix("A128GCM".toByteArray()),
        TaggedWrapper.withLengthPrefix("Alice".toByteArray()),
        TaggedWrapper.withLengthPrefix("Bob".toByteArray()), byteArrayOf(0, 0, 0, -128), ByteArray(0)
    )
    // The derived key's bytes print as two lowercase hex digits each.
    println("derived ${key.algorithm} key: ${key.encoded.joinToString("") { "%02x".format(it) }}")

    val flagged = OptionsBuilder().apply { flagTwo = true }.build()
    // Compares a build with flagTwo set against a default build, then prints the hash code of the
    // first.
    println("options equal to default: ${flagged == OptionsBuilder().build()}, hash ${flagged.hashCode()}")

    val red = ShapeOutline.color(1f, 0f, 0f, 1f, ColorSpaceRegistry.Srgb)
    val state = animateColor(red, object : AnimationSpec {}, ComposerImpl(), 0, 4)
    println("animated colour: #%08X".format(ShapeOutline.toArgb((state.value as Color).value)))

    val scroll = ScrollState(10, 100)
    val applied = DispatchFunction(scroll, 12).invoke(2.7f)
    // Prints what invoke returned, the position read as an Int, and the scroll state's
    // accumulator.
    println("scroll by 2.7: applied $applied, position ${scroll.position.getInt()}, carried ${scroll.accumulator}")
}
