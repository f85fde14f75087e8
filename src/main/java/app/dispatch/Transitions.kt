/*
 * Holders for enter and exit transitions: a visibility phase, wrappers around an optional
 * transition, and pairs of enter and exit data.
 */
package app.dispatch

import app.runtime.State
import app.ui.internal.EnterExitTransition

enum class VisibilityPhase { PreEnter, Visible, PostExit }

class EnterState(val transition: EnterExitTransition?)

class ExpandState(val transition: EnterExitTransition?)

class TransitionData(val enterData: State<*>, val exitData: State<*>)

class TransitionHolder(val enterData: State<*>, val exitData: State<*>)

// Values are runtime.MutableState holders of a units.PackedSize.
class SizeTransitionScope(val targetSizeMap: Map<Any?, Any?>)

/**
 * Each default is its own anonymous object with no members, so the two defaults are never equal to
 * each other.
 */
object TransitionDefaults {
    val defaultEnterSpec = object : EnterExitTransition {}
    val defaultExpandSpec = object : EnterExitTransition {}
}
