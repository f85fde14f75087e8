/*
 * Vector4 holds four floats, which ColorConverters uses for Oklab vectors. TransitionScope matches
 * an initial and target state pair using equals.
 */
package app.ui.internal

import app.runtime.State
import graphics.DrawCanvas
import node.NodeCoordinator

data class Vector4(val x: Float, val y: Float, val z: Float, val w: Float)

interface EnterExitTransition

class FadeState(val alpha: State<*>)

class TransitionScope(val initialState: Any?, val targetState: Any?) {
    /**
     * True only when both states match in order, so a scope of (A, B) gives false for (B, A).
     */
    fun isTransitioningTo(initial: Any?, target: Any?) = initialState == initial && targetState == target
}

// Kind 3 draws node onto canvas.
class ActionTask(val kind: Int, val node: NodeCoordinator, val canvas: DrawCanvas) : () -> Unit {
    override fun invoke() {
        if (kind == 3) node.draw(canvas)
    }
}
