/*
 * Holders for animated content: a mutable float state, a z-index inside a transform, target sizes
 * keyed by any content value, and a SizeTransform whose spec function may return null.
 */
package app.dispatch

import app.animation.FiniteAnimationSpec
import app.runtime.MutableState
import app.runtime.State
import app.unit.IntSize

class MutableFloatState(var value: Float) {
    fun floatValue(): Float = value
}

class ContentTransform(val targetContentZIndex: MutableFloatState)

class AnimatedContentScope(val targetSizeMap: MutableMap<Any?, MutableState<IntSize>> = mutableMapOf())

class SizeAnimationModifier(val sizeTransform: State<SizeTransform?>)

class SizeTransform(val sizeAnimationSpec: (IntSize, IntSize) -> FiniteAnimationSpec?)
