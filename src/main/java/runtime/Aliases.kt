/*
 * Short local names for the runtime's mutable state and disposable-effect scope types.
 */
package runtime

typealias MutableState = app.runtime.MutableState<Any?>

typealias EffectScope = app.runtime.DisposableEffectScope
