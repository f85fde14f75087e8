/*
 * Checks how animateColor picks its label and converter. The run helper animates a color and
 * returns the animated value with the converter recorded in AnimateAsState's last call. Defaults 4
 * gives the label ColorAnimation and 0 gives BackgroundAnimation, a second Srgb color reuses the
 * same converter object, and an Oklab color gets a converter that targets Oklab.
 */
package app.dispatch

import app.animation.*
import app.graphics.Color
import app.runtime.ComposerImpl
import colorspace.ColorSpaceRegistry.Oklab
import colorspace.ColorSpaceRegistry.Srgb
import org.junit.Assert.*
import org.junit.Test

class ColorAnimationTest {
    private val spec = object : AnimationSpec {}
    private val c = ComposerImpl()

    /**
     * Returns the animated color's packed value paired with the converter found at index 1 of the
     * last recorded call.
     */
    private fun run(color: Long, defaults: Int) = (animateColor(color, spec, c, 0x100, defaults).value as Color).value to
        AnimateAsState.lastCall[1] as TwoWayConverter

    @Test fun labelConverterPerSpaceValueInTargetSpace() {
        val red = Color.pack(1f, 0f, 0f, 1f, Srgb)
        val (v, conv) = run(red, 4)
        val back = conv.convertFromVector as DispatchFunction
        assertEquals(listOf(Color(red), conv, spec, null, "ColorAnimation", null, c, 0x4240), AnimateAsState.lastCall)
        // Pins the composer's two recorded group keys followed by its end count of 2.
        assertEquals(listOf(-451899108, 1157296644, 2), c.groups + c.ends)
        // The converter's back-conversion is a DispatchFunction of case 1, the vector-to-color
        // case, aimed at the color's space, and the animated value equals the red target.
        assertEquals(listOf(ColorConverters.ColorToVector, 1, Srgb, red), listOf(conv.convertToVector, back._caseId, back._target, v))
        // A second Srgb color, animated with defaults 0, gets the very same converter object.
        assertSame(conv, run(Color.pack(0f, .5f, 0f, 1f, Srgb), 0).second)
        assertEquals("BackgroundAnimation", AnimateAsState.lastCall[4])
        val (o, conv3) = run(Color.pack(.5f, .1f, 0f, 1f, Oklab), 0)
        assertEquals(listOf(Oklab, Oklab), listOf((conv3.convertFromVector as DispatchFunction)._target, Color.colorSpace(o)))
    }
}
