package app.dispatch

import app.animation.AnimateAsState
import app.animation.AnimationSpec
import app.animation.TwoWayConverter
import app.animation.VectorConverters
import app.graphics.Color
import app.runtime.Composer
import app.runtime.ComposerDefaults
import app.runtime.ComposerImpl
import app.runtime.State

/**
 * Animates a packed color towards [targetColor], using a converter that is
 * remembered for the color space of the target.
 *
 * @param targetColor The packed target color.
 * @param animationSpec The animation spec.
 * @return The animated color state.
 */
fun animateColor(
    targetColor: Long, animationSpec: AnimationSpec, composer: Composer, changed: Int, defaults: Int
): State<*> {
    val composerImpl = composer as ComposerImpl
    composerImpl.startReplaceableGroup(-451899108)
    val colorLabel = "ColorAnimation"
    val backgroundLabel = "BackgroundAnimation"
    // Bit 4 of defaults selects which label is passed to animateValueAsState.
    val label = if ((defaults and 4) != 0) colorLabel else backgroundLabel
    val colorSpace = Color.colorSpace(targetColor)
    composerImpl.startReplaceableGroup(1157296644)
    // The color space of the target is the remembered key, so targets in the same space share one
    // converter.
    val spaceChanged = composerImpl.changed(colorSpace)
    var converter = composerImpl.rememberedValue()
    // The converter is rebuilt only when the target's color space changes.
    if (spaceChanged || converter === ComposerDefaults.Empty) {
        val targetSpace = Color.colorSpace(targetColor)
        // The converter's reverse step is built for the target's color space, so animated values
        // come back in that space.
        val typeConverter = DispatchFunction(targetSpace, 1)
        converter = VectorConverters.create(ColorConverters.ColorToVector, typeConverter)
        composerImpl.updateRememberedValue(converter)
    }
    composerImpl.end(false)
    val result = AnimateAsState.animateValueAsState(
        Color(targetColor),
        converter as TwoWayConverter,
        animationSpec,
        null, label,
        null,
        composerImpl, 0x240 or ((changed shl 6) and 0xe000), 8
    )
    composerImpl.end(false)
    return result
}
