/*
 * Plain holders for animation data. Transition and InfiniteTransition keep the lists that
 * DisposeAction removes entries from when an effect is disposed.
 */
package app.animation

import app.runtime.MutableState
import app.runtime.State

interface FiniteAnimationSpec

data class SpringSpec(val dampingRatio: Float, val stiffness: Float, val visibilityThreshold: Any?) : FiniteAnimationSpec

interface TransitionSegment {
    fun initialState(): Any?
    fun targetState(): Any?
}

class AnimationScope(val valueState: State<*>, val velocityVector: Any?)

class TransitionAnimationState

class InfiniteAnimationState

/**
 * The animation starts as null, and DisposeAction kind 2 removes it from a Transition only after
 * it has been set.
 */
class DeferredAnimation(var animation: TransitionAnimationState? = null)

class Transition {
    val transitions = mutableListOf<Transition>()
    val animations = mutableListOf<TransitionAnimationState>()
}

class InfiniteTransition(val refreshChildNeeded: MutableState<Boolean>) {
    val animations = mutableListOf<InfiniteAnimationState>()
}
