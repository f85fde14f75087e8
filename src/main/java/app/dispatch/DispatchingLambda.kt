/*
 * Packs many small single-argument callbacks into one function class. The constructor's kind picks
 * a branch of invoke, which casts target, arg and the single argument to the types that branch
 * needs, so pairing a kind with the wrong values fails with ClassCastException only when the
 * function is invoked. The branches cover placement, transition sizing and registration, drawing,
 * semantics, frame-callback cleanup, scrolling, queue draining, text and key handling. Several
 * effect branches return a DisposeAction with their own code and the same target and arg pair, so
 * the undo step receives exactly the objects that were added. Any kind outside 0 through 28 falls
 * to the else branch, which draws a radio button.
 */
package app.dispatch

import android.content.Context
import android.os.Handler
import android.view.Choreographer
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.Lifecycle
import app.actor.SimpleActor
import app.animation.AnimationScope
import app.animation.DeferredAnimation
import app.animation.DisposeAction
import app.animation.FiniteAnimationSpec
import app.animation.InfiniteAnimationState
import app.animation.InfiniteTransition
import app.animation.Transition
import app.animation.TransitionAnimationState
import app.animation.TransitionSegment
import app.animation.TwoWayConverter
import app.androidview.AndroidUiDispatcher
import app.androidview.ConfigChangeListener
import app.androidview.DispatchRunnable
import app.androidview.FrameAwaiter
import app.androidview.UiFrameClock
import app.androidview.ViewTreeOwners
import app.androidview.WrappedComposition
import app.androidview.WrappedContentLambda
import app.channel.BufferedChannel
import app.channel.ChannelFailure
import app.composable.ComposableLambdaImpl
import app.config.TokenConfig
import app.coroutines.CoroutineScope
import app.datastore.UpdateMessage
import app.drawscope.DrawScope
import app.drawscope.Fill
import app.drawscope.Stroke
import app.focus.FocusManager
import app.focus.FocusOwnerImpl
import app.geometry.Offset
import app.gesture.BringIntoViewRequest
import app.gesture.BringIntoViewRequests
import app.gesture.NestedScrollConnection
import app.gesture.ScrollDeltaHolder
import app.gesture.ScrollScope
import app.graphics.Brush
import app.graphics.Color
import app.graphics.GraphicsPath
import app.graphics.PathOutline
import app.indication.InteractionEntry
import app.input.TextFieldValue
import app.input.TextInputCommand
import app.insets.WindowInsetsHolder
import app.interaction.ItemRegistry
import app.key.ComposeKeyEvent
import app.key.KeyEvents
import app.layout.Placeable
import app.layout.PlacementScope
import app.lazy.LazyMeasuredItem
import app.material.BottomSheetState
import app.material.RadioButtonDimens
import app.material.SheetSemanticsAction
import app.material.SheetValue
import app.node.ContentDrawScope
import app.runtime.DisposableEffectScope
import app.runtime.MutableState
import app.runtime.State
import app.selection.SelectionManager
import app.semantics.AccessibilityAction
import app.semantics.ScrollAxisRange
import app.semantics.SemanticsActions
import app.semantics.SemanticsConfiguration
import app.semantics.SemanticsFunctions
import app.semantics.SemanticsProperties
import app.text.TextLayoutResult
import app.textfield.HandleState
import app.textfield.KeyCodes
import app.textfield.TextFieldState
import app.time.Durations
import app.token.TokenRequest
import app.token.TokenSession
import app.ui.ActionLambda
import app.unit.Dp
import app.unit.IntSize
import app.viewcompat.ViewCompatHelper
import app.viewcompat.ViewInsetsApi
import app.widget.ScrollActionLambda
import app.widget.ScrollValueLambda
import app.widget.ScrollableContainerState
import java.util.ArrayList
import java.util.concurrent.CancellationException

/**
 * A single-argument function value holding several small lambda bodies.
 *
 * @param kind Selects which body runs.
 * @param target The first captured value.
 * @param arg The second captured value.
 */
class DispatchingLambda(
  val kind: Int,
  val target: Any?,
  val arg: Any?,
) : (Any?) -> Any? {

  /**
   * Secondary constructor that fixes kind 3, storing block as target and converter as arg; branch
   * 3 reads them back in that order.
   */
  constructor(block: Function2<*, *, *>, converter: TwoWayConverter) : this(3, block, converter)

  /**
   * The result type depends on kind: Unit for most bodies, a DisposeAction for the effect bodies,
   * a possibly fallback animation spec for 1, an Offset for 15, and a key-handling result for 24
   * and 25.
   */
  override fun invoke(p1: Any?): Any? {
    return when(kind) {
        0 -> {
            p1 as PlacementScope
            // The z-index is read from the content transform each time placement runs, and the
            // placeable always goes at offset 0, 0.
            val zIndex = (arg as ContentTransform).targetContentZIndex.floatValue()
            PlacementScope.place(target as Placeable, 0, 0, zIndex)
            Unit
        }
        1 -> {
            // Looks up the animated sizes for the segment's initial and target states; a state
            // with no entry in the map counts as a packed size of 0L.
            val segment = p1 as TransitionSegment
            val sizeMap = (target as AnimatedContentScope).targetSizeMap
            val startState = sizeMap[segment.initialState()] as State<*>?
            val start = if (startState != null) (startState.value as IntSize).packedValue else 0L
            val endState = sizeMap[segment.targetState()] as State<*>?
            val end = if (endState != null) (endState.value as IntSize).packedValue else 0L
            // If the size modifier holds no size transform, spec stays null and the elvis
            // expression below supplies the result.
            val sizeTransform = (arg as SizeAnimationModifier).sizeTransform.value as SizeTransform?
            var spec: FiniteAnimationSpec? = null
            if (sizeTransform != null) {
                // The transform's spec function receives the start and end sizes rebuilt as
                // IntSize, and its result may itself be null, which also leads to the fallback.
                spec = sizeTransform.sizeAnimationSpec.invoke(IntSize(start), IntSize(end)) as FiniteAnimationSpec?
            }
            // Falls back to the default spring when no size transform supplies a spec.
            spec ?: com.bumptech.glide.d_2.f0(7, null)
        }
        2 -> {
            p1 as DisposableEffectScope
            // Adds the animation to the infinite transition and sets refreshChildNeeded; the
            // DisposeAction with code 0 gets the same transition and animation.
            val transition = target as InfiniteTransition
            val animation = arg as InfiniteAnimationState
            transition.animations.add(animation)
            transition.refreshChildNeeded.value = true
            DisposeAction(0, transition, animation)
        }
        3 -> {
            // Reads the current value and converts the velocity vector back to the value type
            // through the converter, then passes both to the two-argument block from the secondary
            // constructor.
            val scope = p1 as AnimationScope
            val value = scope.valueState.value
            val velocity = (arg as TwoWayConverter).convertFromVector.invoke(scope.velocityVector)
            (target as Function2<Any?, Any?, Any?>).invoke(value, velocity)
            Unit
        }
        4 -> {
            p1 as DisposableEffectScope
            // Registers a child transition on its parent; the DisposeAction with code 1 is given
            // the same parent and child.
            val transition = target as Transition
            val child = arg as Transition
            transition.transitions.add(child)
            DisposeAction(1, transition, child)
        }
        5 -> {
            p1 as DisposableEffectScope
            // Nothing is added here; the DisposeAction with code 2 only receives the transition
            // and the deferred animation.
            DisposeAction(2, target as Transition, arg as DeferredAnimation)
        }
        6 -> {
            p1 as DisposableEffectScope
            val transition = target as Transition
            // Adds the animation to the transition's list; the DisposeAction with code 3 gets the
            // same pair.
            val animation = arg as TransitionAnimationState
            transition.animations.add(animation)
            DisposeAction(3, transition, animation)
        }
        7 -> {
            val scope = p1 as ContentDrawScope
            // The content is drawn first so the path lands on top of it; branch 7 takes the path
            // from an outline, while branch 8 uses a path directly.
            scope.drawContent()
            DrawScope.drawPath(scope, (target as PathOutline).path, arg as Brush, 0.0f, null, 60)
            Unit
        }
        8 -> {
            val scope = p1 as ContentDrawScope
            scope.drawContent()
            DrawScope.drawPath(scope, target as GraphicsPath, arg as Brush, 0.0f, null, 60)
            Unit
        }
        9 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            // Marks the node as a traversal group, exposes the scroll range through two value
            // lambdas over the same state with selectors 0 and 1, and adds a ScrollBy action built
            // from the coroutine scope and the state.
            SemanticsProperties.IsTraversalGroup.setValue(receiver, true)
            val state = target as ScrollableContainerState
            val range = ScrollAxisRange(ScrollValueLambda(state, 0), ScrollValueLambda(state, 1))
            SemanticsProperties.ScrollRange.setValue(receiver, range)
            val scrollAction = ScrollActionLambda(0, arg as CoroutineScope, state)
            (receiver as SemanticsConfiguration).set(SemanticsActions.ScrollBy, AccessibilityAction(null, scrollAction))
            Unit
        }
        10 -> {
            p1 as DisposableEffectScope
            val context = target as Context
            val listener = arg as ConfigChangeListener
            // The listener is registered on the application context, not on the given context; the
            // DisposeAction with code 4 gets the given context and the listener.
            context.applicationContext.registerComponentCallbacks(listener)
            DisposeAction(4, context, listener)
        }
        11 -> {
            p1 as Throwable?
            val dispatcher = target as AndroidUiDispatcher
            val callback = arg as FrameAwaiter
            // The callback is removed while holding dispatcher.lock, and the throwable argument is
            // not read, so the removal happens whether or not a cause is present.
            synchronized(dispatcher.lock) {
                dispatcher.pendingFrameCallbacks.remove(callback)
            }
            Unit
        }
        12 -> {
            p1 as Throwable?
            ((target as UiFrameClock).choreographer as Choreographer).removeFrameCallback(arg as FrameAwaiter)
            Unit
        }
        13 -> {
            val owners = p1 as ViewTreeOwners
            val composition = target as WrappedComposition
            // Once the composition is disposed, new owners are ignored. The first call records the
            // lifecycle and adds the composition as an observer without setting content; later
            // calls push the wrapped content into the underlying composition only while the
            // lifecycle is at least CREATED.
            if (!composition.disposed) {
                val lifecycle = owners.lifecycleOwner.lifecycle
                val content = arg as ComposableLambdaImpl
                composition.lastContent = content
                if (composition.addedToLifecycle == null) {
                    composition.addedToLifecycle = lifecycle
                    lifecycle.addObserver(composition)
                } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    val wrapped = WrappedContentLambda(composition, content, 1)
                    composition.original.setContent(ComposableLambdaImpl(-2000640158, wrapped, true))
                }
            }
            Unit
        }
        14 -> {
            p1 as Throwable?
            (target as BringIntoViewRequests).requests.remove(arg as BringIntoViewRequest)
            Unit
        }
        15 -> {
            val delta = (p1 as Offset).packedValue
            val connection = target as NestedScrollConnection
            // Flips the delta when reverseDirection is set, dispatches it, then flips the consumed
            // amount back; for example a delta of (0, 10) is sent as (0, -10), and a consumed (0,
            // -4) is returned as (0, 4).
            val scrollDelta = if (connection.reverseDirection) Offset.times(delta, -1.0f) else delta
            val consumed = connection.dispatchScroll(arg as ScrollScope, scrollDelta, 2)
            Offset(if (connection.reverseDirection) Offset.times(consumed, -1.0f) else consumed)
        }
        16 -> {
            (p1 as Number).toLong()
            // The pending delta is read and reset to 0.0f before the callback runs, so the
            // callback gets the whole accumulated amount once and later additions start again from
            // zero.
            val holder = target as ScrollDeltaHolder
            val delta = holder.pendingDelta
            holder.pendingDelta = 0.0f
            (arg as Function1<Any?, Any?>).invoke(delta)
            Unit
        }
        17 -> {
            p1 as DisposableEffectScope
            val holder = target as WindowInsetsHolder
            val view = arg as View
            // accessCount counts users of the holder: only the first call, at count 0, installs
            // the insets listener, the attach-state listener and the insets animation callback,
            // and requests insets at once if the view is already attached. The count rises on
            // every call, and the DisposeAction with code 5 gets the holder and the view.
            if (holder.accessCount == 0) {
                val listener = holder.insetsListener
                ViewInsetsApi.setOnApplyWindowInsetsListener(view, listener)
                if (view.isAttachedToWindow) {
                    view.requestApplyInsets()
                }
                view.addOnAttachStateChangeListener(listener)
                ViewCompatHelper.setWindowInsetsAnimationCallback(view, listener)
            }
            holder.accessCount++
            DisposeAction(5, holder, view)
        }
        18 -> {
            val scope = p1 as PlacementScope
            val items = target as ArrayList<*>
            val size = items.size
            // The item in arg is placed last, after all the others.
            val lastItem = arg as LazyMeasuredItem?
            for (index in 0 until size) {
                val item = items[index] as LazyMeasuredItem
                // The identity check skips lastItem inside the loop so that it is placed exactly
                // once; with a null lastItem every item is placed in list order.
                if (item !== lastItem) {
                    item.place(scope)
                }
            }
            lastItem?.place(scope)
            Unit
        }
        19 -> {
            val token = p1 as String
            val config = arg as TokenConfig
            val session = target as TokenSession
            // The timeout runnable with code 4 is posted on the session's handler, delayed by the
            // configured timeout in milliseconds, before a new request holding the token is stored
            // and sent.
            val handler = session.handler as Handler
            handler.postDelayed(DispatchRunnable(session, 4), Durations.toMillis(config.timeout))
            session.request = TokenRequest(handler, token)
            session.send()
            Unit
        }
        20 -> {
            p1 as DisposableEffectScope
            // arg is added to the registry's items as it stands, with no type check; the
            // DisposeAction with code 6 gets the registry and that same item.
            val registry = target as ItemRegistry
            val item = arg
            registry.items.add(item)
            DisposeAction(6, registry, item)
        }
        21 -> {
            val cause = p1 as Throwable?
            (target as DispatchFunction).invoke(cause)
            val actor = arg as SimpleActor
            (actor.messageQueue as BufferedChannel).closeOrCancel(false, cause)
            // Fail every message still queued after the scope ended.
            while (true) {
                var message = (actor.messageQueue as BufferedChannel).tryReceive()
                // A ChannelFailure result from tryReceive is mapped to null, which ends the loop.
                if (message is ChannelFailure) {
                    message = null
                }
                if (message == null) {
                    break
                }
                // With a null cause each message gets a new CancellationException; otherwise each
                // remaining message's ack completes exceptionally with the cause itself.
                val error = cause ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                (message as UpdateMessage).ack.completeExceptionally(error)
            }
            Unit
        }
        22 -> {
            val value = p1 as TextFieldValue
            // Forwards the value only when it differs from the captured one by equals; a null
            // target therefore differs from every incoming value.
            if (target as TextFieldValue? != value) {
                (arg as Function1<Any?, Any?>).invoke(value)
            }
            Unit
        }
        23 -> {
            val position = (p1 as Offset).packedValue
            // With a null layout result the position is dropped; otherwise it is mapped to a
            // character offset, which is passed to the callback.
            val layoutResult = (target as MutableState<*>).value as TextLayoutResult?
            if (layoutResult != null) {
                val offset = layoutResult.offsetForPosition(position)
                (arg as Function1<Any?, Any?>).invoke(offset)
            }
            Unit
        }
        24 -> {
            val event = (p1 as ComposeKeyEvent).nativeKeyEvent
            // The back key clears the selection and consumes the event only while a selection
            // handle is shown.
            if ((target as TextFieldState).handleState() == HandleState.Selection && event.keyCode == KeyEvent.KEYCODE_BACK && KeyEvents.type(event) == 1) {
                (arg as SelectionManager).clearSelection(null)
                // This is the only case that yields true; every other event, including a back key
                // of another type, yields false.
                true
            } else {
                false
            }
        }
        25 -> {
            val event = (p1 as ComposeKeyEvent).nativeKeyEvent
            val device = event.device
            // Handles only events from a non-virtual device that lists DPAD as a source, and only
            // when KeyEvents.type is 2; all other events yield false.
            if (device != null && device.supportsSource(InputDevice.SOURCE_DPAD) && !device.isVirtual && KeyEvents.type(event) == 2) {
                val isUp = KeyCodes.isKey(KeyEvent.KEYCODE_DPAD_UP, event)
                val focusManager = target as FocusManager
                // For the four arrow keys the branch yields whatever moveFocus returns, and each
                // arrow passes its own fixed direction code.
                if (isUp) {
                    (focusManager as FocusOwnerImpl).moveFocus(5)
                } else if (KeyCodes.isKey(KeyEvent.KEYCODE_DPAD_DOWN, event)) {
                    (focusManager as FocusOwnerImpl).moveFocus(6)
                } else if (KeyCodes.isKey(KeyEvent.KEYCODE_DPAD_LEFT, event)) {
                    (focusManager as FocusOwnerImpl).moveFocus(3)
                } else if (KeyCodes.isKey(KeyEvent.KEYCODE_DPAD_RIGHT, event)) {
                    (focusManager as FocusOwnerImpl).moveFocus(4)
                } else if (KeyCodes.isKey(KeyEvent.KEYCODE_DPAD_CENTER, event)) {
                    // Center sends ShowKeyboard only if an input session exists and is open, but
                    // it yields true either way.
                    val session = (arg as TextFieldState).inputSession
                    if (session != null && session.isOpen()) {
                        session.service.send(TextInputCommand.ShowKeyboard)
                    }
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        26 -> {
            p1 as DisposableEffectScope
            // Nothing is registered here; the DisposeAction with code 7 receives the state and the
            // interaction entry.
            DisposeAction(7, target as MutableState<*>, arg as InteractionEntry)
        }
        27 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            val sheetState = target as BottomSheetState
            // Nothing is set while the sheet is hidden. A visible sheet always gets dismiss, then
            // Expand if it is currently half-expanded, or else Collapse only if a half-expanded
            // anchor exists, so a sheet without that anchor gets neither.
            if (sheetState.isVisible()) {
                val scope = arg as CoroutineScope
                SemanticsFunctions.dismiss(receiver, SheetSemanticsAction(sheetState, scope, 1))
                val swipeState = sheetState.swipeState
                val current = swipeState.currentValueState.value
                if (current == SheetValue.HalfExpanded) {
                    val expand = SheetSemanticsAction(sheetState, scope, 2)
                    (receiver as SemanticsConfiguration).set(SemanticsActions.Expand, AccessibilityAction(null, expand))
                } else if (swipeState.anchors().containsKey(SheetValue.HalfExpanded)) {
                    val collapse = SheetSemanticsAction(sheetState, scope, 3)
                    (receiver as SemanticsConfiguration).set(SemanticsActions.Collapse, AccessibilityAction(null, collapse))
                }
            }
            Unit
        }
        28 -> {
            val receiver = p1 as SemanticsPropertyReceiver
            // The description comes from target, and OnClick wraps the sheet action in an
            // ActionLambda with selector 27.
            SemanticsFunctions.setDescription(receiver, target as String)
            val action = ActionLambda(arg as SheetSemanticsAction, 27)
            (receiver as SemanticsConfiguration).set(SemanticsActions.OnClick, AccessibilityAction(null, action))
            Unit
        }
        else -> {
            val scope = p1 as DrawScope
            // The ring's radius is Radius minus half the stroke, so the stroke's outer edge stays
            // at Radius; for example, a 12 px radius with a 2 px stroke draws a circle of radius
            // 11 px covering 10 to 12 px.
            val strokeWidth = scope.toPx(RadioButtonDimens.StrokeWidth)
            val colorState = target as State<*>
            val color = (colorState.value as Color).value
            val radius = scope.toPx(RadioButtonDimens.Radius)
            val halfStroke = strokeWidth / 2
            DrawScope.drawCircle(scope, color, radius - halfStroke, 0L, Stroke(strokeWidth, 0.0f, 0, 0, 30), 108)
            val dotRadiusState = arg as State<*>
            // The inner dot is drawn only for a positive dot radius, using the color read again
            // and that radius in pixels less half the stroke, so a zero dot radius leaves just the
            // ring.
            if ((dotRadiusState.value as Dp).value.compareTo(0f) > 0) {
                DrawScope.drawCircle(scope, (colorState.value as Color).value,
                    scope.toPx((dotRadiusState.value as Dp).value) - halfStroke, 0L, Fill, 108)
            }
            Unit
        }
    }
  }
}
