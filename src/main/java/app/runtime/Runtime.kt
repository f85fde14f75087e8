/*
 * State interfaces, a plain mutable holder, and ComposerDefaults.Empty, which ComposerImpl puts in
 * a remembered slot that has not been set.
 */
package app.runtime

interface State<T> {
    val value: T
}

interface MutableState<T> : State<T> {
    override var value: T
}

class MutableStateImpl<T>(override var value: T) : MutableState<T>

interface Composer

object ComposerDefaults {
    val Empty: Any = Any()
}

class DisposableEffectScope

interface DisposableEffectResult {
    fun dispose()
}
