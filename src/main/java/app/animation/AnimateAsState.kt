// Stand-in for the animation engine: no frame clock, so the State holds the end value at once (the
// target taken through the converter to a vector and back); lastCall keeps the resolved arguments.
package app.animation

import app.runtime.Composer
import app.runtime.MutableStateImpl
import app.runtime.State

object AnimateAsState {
    var lastCall: List<Any?> = emptyList()

    // defaults: bit i set means the i-th parameter takes its default (threshold 3, label 4, listener 5).
    fun animateValueAsState(
        targetValue: Any?, typeConverter: TwoWayConverter, animationSpec: AnimationSpec, visibilityThreshold: Any?,
        label: String, finishedListener: ((Any?) -> Unit)?, composer: Composer, changed: Int, defaults: Int
    ): State<*> {
        // Bits 8, 16 and 32 are the fourth to sixth parameters. For example, defaults 24 drops the
        // threshold and uses the label "ValueAnimation" but keeps the listener.
        lastCall = listOf(
            targetValue, typeConverter, animationSpec, if (defaults and 8 != 0) null else visibilityThreshold,
            if (defaults and 16 != 0) "ValueAnimation" else label, if (defaults and 32 != 0) null else finishedListener,
            composer, changed
        )
        // The value held is whatever convertFromVector returns, which may differ from targetValue
        // itself.
        return MutableStateImpl(typeConverter.convertFromVector(typeConverter.convertToVector(targetValue)))
    }
}
