/*
 * A single one-argument function object that runs one of many unrelated small behaviours, chosen
 * by the integer passed at construction. Each branch casts its argument and the captured target to
 * the types it expects, then reads or changes those objects. The branches cover transition and
 * colour lookups, alignment-line collection, layer and border drawing, scroll and drag handling
 * with list prefetching, disposal handles, semantics setters and serialization descriptors. The
 * function keeps no state of its own beyond the captured target, so a caller must pair each case
 * id with a target of the matching type, or the cast fails with ClassCastException.
 */
package app.dispatch

import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.os.Build
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.ui.internal.ActionTask
import app.ui.internal.EnterExitTransition
import app.ui.internal.FadeState
import app.ui.internal.TransitionScope
import app.ui.internal.Vector4
import builtins.TypeNameSerializer
import cache.CacheScope
import captcha.ChallengeResult
import channels.SignalChannel
import colorspace.ColorSpace
import colorspace.ColorSpaceRegistry
import com.stripe.hcaptcha.HCaptchaException
import corners.CornerMath
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.SerialKinds
import drawscope.BitmapDrawScope
import drawscope.DrawingScope
import drawscope.FillStyle
import drawscope.StrokeStyle
import flows.SignalFlow
import focus.FocusTarget
import foundation.BorderCache
import foundation.CacheDrawLayer
import foundation.ContentOnlyDraw
import foundation.GenericBorderDraw
import foundation.RectBorderDraw
import foundation.RoundedBorderDraw
import foundation.ScrollLayers
import foundation.ScrollState
import foundation.TapHandlerNode
import geometry.BoundsRect
import geometry.FloatSize
import geometry.OffsetValue
import geometry.RoundedBounds
import gestures.DragNode
import gestures.PositionTracker
import graphics.BitmapFormat
import graphics.BitmapImage
import graphics.ColorValue
import graphics.DrawCanvas
import graphics.GenericOutline
import graphics.LayerScope
import graphics.LayerScopeImpl
import graphics.RectOutline
import graphics.RoundedOutline
import graphics.ShapeOutline
import graphics.TintFilter
import graphics.TintFilterCompat
import handlers.DragCallback
import helpers.SharedFactories
import lazylist.KeyIndex
import lazylist.ListScrollState
import lazylist.VisibleItem
import measure.AlignmentLine
import measure.Coordinates
import node.AlignmentLines
import node.AlignmentOwner
import node.CoordinatorCallbacks
import node.NodeCoordinator
import node.NodeOwners
import platform.AttachedView
import platform.DisposeAction
import platform.OwnerView
import platform.WrappedFlag
import pointer.PointerChange
import pointer.PointerChanges
import prefetch.EmptyPrefetchHandle
import prefetch.PinnableHost
import prefetch.PrefetchHandle
import prefetch.PrefetchOwner
import prefetch.PrefetchRequest
import prefetch.PrefetchScheduler
import props.PropertyReference
import queue.ChangeQueue
import runtime.EffectScope
import runtime.MutableState
import semantics.SemanticsKeys
import semantics.SemanticsSetters
import semantics.SemanticsSpec
import serializers.PolymorphicTypeSerializer
import shapes.RoundRectChecks
import sizes.SizeConversions
import sizing.SizeFactory
import storage.FinalState
import storage.StoreConnection
import storage.StoreCoordinator
import tasks.CompletionHandle
import toggle.ToggleValue
import transform.DrawTransform
import units.Dimension
import units.PackedSize
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * One-argument lambda whose behaviour is selected by [_caseId]; [_target] is the captured value.
 */
@Suppress(
    "USELESS_CAST","UNCHECKED_CAST","IMPLICIT_CAST_TO_ANY",
    "UNUSED_VALUE","UNUSED_EXPRESSION","UNUSED_ANONYMOUS_PARAMETER","UNUSED_VARIABLE"
)
/**
 * Passes arity 1 to Lambda, so it can be used wherever a Function1 is expected. Any branch whose
 * casts do not match the runtime types throws ClassCastException, and nothing checks this at
 * construction.
 */
class DispatchFunction(
    @JvmField val _target: kotlin.Any?,
    @JvmField val _caseId: kotlin.Int,
) : Lambda<kotlin.Any?>(1), kotlin.Function1<kotlin.Any?, kotlin.Any?> {

    /**
     * The result depends on the branch. Side-effect branches return Unit, and the others return a
     * value such as a size, colour, spec, Boolean, Float, index or String.
     */
    override fun invoke(p1: kotlin.Any?): kotlin.Any? {
        val `$receiver` = p1
        val `$this` = _target
        // Ids 0 to 28 have their own branches. Every other id, negative ones included, falls into
        // the final branch, which treats the argument as an element index.
        return when (_caseId) {

            // current target size of a content key, zero when unknown
            0 -> {
                val scope = `$this` as SizeTransitionScope
                // The map may hold no state for this key, in which case the lookup yields null.
                val state = scope.targetSizeMap[`$receiver`] as MutableState?
                val packed = if (state != null) (state.value as PackedSize).packed else 0L
                // A missing key packs to 0L, so an unknown content key reports a zero size rather
                // than failing.
                PackedSize(packed)
            }

            // vector back to a color in the target color space
            1 -> {
                val vector = `$receiver` as Vector4
                // Before the Oklab colour is built, each vector component goes through a_2.k with
                // a range: 0 to 1 for x and w, and -0.5 to 0.5 for y and z.
                val converted = ColorValue.convert(
                    ShapeOutline.color(
                        android.support.v4.media.session.a_2.k(vector.x, 0.0f, 1.0f),
                        android.support.v4.media.session.a_2.k(vector.y, -0.5f, 0.5f),
                        android.support.v4.media.session.a_2.k(vector.z, -0.5f, 0.5f),
                        android.support.v4.media.session.a_2.k(vector.w, 0.0f, 1.0f),
                        ColorSpaceRegistry.Oklab
                    ),
                    `$this` as ColorSpace
                )
                // The Oklab colour is converted into the colour space captured as the target
                // before it is wrapped.
                ColorValue(converted)
            }

            2 -> {
                val scope = `$receiver` as LayerScope
                // The fade alpha is read inside the layer block and applied to the layer on each
                // invocation.
                val fade = `$this` as FadeState
                (scope as LayerScopeImpl).applyAlpha((fade.alpha.value as Number).toFloat())
                Unit
            }

            // 3 — transition enter/exit spec
            3 -> {
                val transitionScope = `$receiver` as TransitionScope
                val data = `$this` as TransitionData

                // Enter data is used only on the PreEnter to Visible transition, and exit data
                // only on Visible to PostExit. Any other state, or a null state or transition,
                // falls back to the default enter spec.
                val enterTransition: EnterExitTransition =
                    (if (transitionScope.isTransitioningTo(VisibilityPhase.PreEnter, VisibilityPhase.Visible)) {
                        data.enterData.value as EnterState?
                    } else if (transitionScope.isTransitioningTo(VisibilityPhase.Visible, VisibilityPhase.PostExit)) {
                        data.exitData.value as EnterState?
                    } else {
                        null
                    })?.transition ?: TransitionDefaults.defaultEnterSpec

                enterTransition
            }

            // 4 — transition enter/exit spec
            4 -> {
                val transitionScope = `$receiver` as TransitionScope
                val holder = `$this` as TransitionHolder

                // Same phase selection as the previous branch, but every fallback, including a
                // null state in either transition, yields the default expand spec.
                val enterTransition = if (transitionScope.isTransitioningTo(VisibilityPhase.PreEnter, VisibilityPhase.Visible)) {
                    (holder.enterData.value as ExpandState?)?.transition ?: TransitionDefaults.defaultExpandSpec
                } else if (transitionScope.isTransitioningTo(VisibilityPhase.Visible, VisibilityPhase.PostExit)) {
                    (holder.exitData.value as ExpandState?)?.transition ?: TransitionDefaults.defaultExpandSpec
                } else {
                    TransitionDefaults.defaultExpandSpec
                }

                enterTransition
            }

            // collect alignment lines of a placed owner and of every wrapping coordinator
            5 -> {
                val owner = `$receiver` as AlignmentOwner

                // An owner that is not placed adds no lines, and the branch still returns Unit.
                if (owner.isPlaced()) {
                    // Dirty alignment lines are recomputed by laying out the children first, so
                    // the values read next are current.
                    if (owner.alignmentLines().dirty) owner.layoutChildren()
                    val entries = owner.alignmentLines().lineValues.entries
                    val iter = entries.iterator()
                    var builder: AlignmentLines
                    while (true) {
                        val hasNext = iter.hasNext()
                        // The builder is cast on every pass so that it is assigned even when there
                        // are no entries, because the coordinator walk below needs it.
                        builder = `$this` as AlignmentLines
                        if (!hasNext) break
                        val (key, value) = iter.next()
                        // Each line value the owner reports is added relative to the owner's own
                        // inner coordinator.
                        AlignmentLines.addLine(
                            builder,
                            key as AlignmentLine,
                            (value as Number).toInt(),
                            owner.innerCoordinator()
                        )
                    }

                    // Walks outward through wrappedBy from the owner's inner coordinator until it
                    // reaches the builder owner's inner coordinator. The non-null assertions throw
                    // if the chain ends before that point.
                    var coordinator: NodeCoordinator = owner.innerCoordinator().wrappedBy!!
                    while (coordinator != (builder.owner as AlignmentOwner).innerCoordinator()) {
                        val node = coordinator
                        // For each wrapping coordinator, every line it provides is given a
                        // position by the builder and added with that coordinator as the origin.
                        val keys = builder.linesOf(node).keys as Set<AlignmentLine>
                        val keysIter = keys.iterator()
                        while (keysIter.hasNext()) {
                            val key = keysIter.next()
                            val result = builder.positionOf(node, key)
                            AlignmentLines.addLine(builder, key, result, node)
                        }
                        coordinator = node.wrappedBy!!
                    }
                }
                Unit
            }

            6 -> {
                val target = `$receiver` as FocusTarget
                (`$this` as ChangeQueue).enqueue(target)
                true
            }

            // draw under snapshot observation, or remember that drawing was skipped
            7 -> {
                val canvas = `$receiver` as DrawCanvas
                val node = `$this` as NodeCoordinator

                // Drawing depends on an owner, so a detached layout node only records the skip.
                if (node.layoutNode.isAttached()) {
                    val nodeOwner = NodeOwners.requireOwner(node.layoutNode) as OwnerView
                    val snapshotObserver = nodeOwner.getSnapshotObserver()
                    // Reads done by the draw task, ActionTask case 3 with this node and canvas,
                    // are tracked against the node, so a change triggers the layer-commit
                    // callback.
                    snapshotObserver.observeReads(node, CoordinatorCallbacks.onLayerCommit, ActionTask(3, node, canvas))
                    node.layerDrawSkipped = false
                } else {
                    node.layerDrawSkipped = true
                }
                Unit
            }

            // resize the edge effects when the container size changes
            8 -> {
                val packedSize = (`$receiver` as PackedSize).packed
                val converted = SizeConversions.toFloatSize(packedSize)
                val scroll = `$this` as ScrollLayers
                // The comparison uses the previous lastSize, which is why the update comes only
                // after it.
                val unchanged = FloatSize.equalsPacked(converted, scroll.lastSize)
                scroll.lastSize = SizeConversions.toFloatSize(packedSize)

                if (!unchanged) {
                    // The packed size keeps the width in the high 32 bits and the height in the
                    // low 32 bits. For example, (300 shl 32) or 200 gives a width of 300 and a
                    // height of 200.
                    val scrollWidth  = (packedSize shr 32).toInt()
                    val scrollHeight = (packedSize and 0xFFFFFFFFL).toInt()
                    // Side effects get width and height swapped because they are laid out rotated
                    // by 90 degrees relative to the top and bottom effects.
                    scroll.startEdge.setSize(scrollHeight, scrollWidth)
                    // With the 300 by 200 example, the start and end effects receive 200 by 300,
                    // while top and bottom receive 300 by 200.
                    scroll.endEdge.setSize(scrollHeight, scrollWidth)
                    scroll.topEdge.setSize(scrollWidth, scrollHeight)
                    scroll.bottomEdge.setSize(scrollWidth, scrollHeight)
                    scroll.startGlow.setSize(scrollHeight, scrollWidth)
                    scroll.endGlow.setSize(scrollHeight, scrollWidth)
                    scroll.topGlow.setSize(scrollWidth, scrollHeight)
                    scroll.bottomGlow.setSize(scrollWidth, scrollHeight)
                }
                // Layers are rebuilt and the state reset only when the size actually changed, so
                // repeated calls with the same size do no work.
                if (!unchanged) {
                    scroll.updateLayers()
                    scroll.resetState()
                }
                Unit
            }

            // border drawing: the strategy depends on the shape's outline
            9 -> {
                val cacheDraw = `$receiver` as CacheScope
                val cacheScope = `$this` as CacheDrawLayer
                val borderWidth = cacheScope.borderWidth
                // Borders are drawn only when the border width scaled by density is non-negative
                // and the draw area has no zero-length side. Otherwise the else branch draws only
                // the content.
                if (cacheDraw.densityValue() * borderWidth >= 0.0f &&
                    FloatSize.minDimension(cacheDraw.drawSource.currentSize()) > 0.0f
                ) {
                    // a zero width draws a single pixel
                    var strokeWidth = 1.0f
                    if (!Dimension.isEqual(cacheScope.borderWidth, 0.0f)) {
                        // The width is converted to pixels and rounded up. For example, 1.5 at
                        // density 2 gives 3.
                        strokeWidth = ceil(cacheDraw.densityValue() * cacheScope.borderWidth)
                    }
                    val minDimension = FloatSize.minDimension(cacheDraw.drawSource.currentSize())
                    // The stroke is capped at half the shorter side, rounded up. For example, a 10
                    // by 4 area with a 3 px stroke gives min(3, 2) = 2.
                    val cappedStrokeWidth = min(strokeWidth, ceil(minDimension / 2f))
                    val halfStroke = cappedStrokeWidth / 2f
                    // In the 10 by 4 example, halfStroke is 1, the offset is (1, 1), the inset
                    // size is 8 by 2, and the doubled stroke is 4. Since 4 > 4 is false, the shape
                    // is not treated as covered.
                    val borderOffset = SharedFactories.packOffset(halfStroke, halfStroke)
                    val insetSize = SizeFactory.packSize(
                        FloatSize.width(cacheDraw.drawSource.currentSize()) - cappedStrokeWidth,
                        FloatSize.height(cacheDraw.drawSource.currentSize()) - cappedStrokeWidth
                    )
                    val doubledStroke = cappedStrokeWidth * 2f
                    // a stroke this wide covers the whole shape
                    val strokeCoversShape = doubledStroke > FloatSize.minDimension(cacheDraw.drawSource.currentSize())

                    // The outline is computed for the current size and layout direction, with the
                    // cache scope supplying density.
                    val shapeResult = cacheScope.shape.outlineFor(
                        cacheDraw.drawSource.currentSize(),
                        cacheDraw.drawSource.layoutDirection,
                        cacheDraw
                    )

                    // Only generic, rounded and rectangular outlines are handled, and any other
                    // outline type throws NoWhenBranchMatchedException.
                    when (shapeResult) {
                        is GenericOutline -> {
                            val brush = cacheScope.brush
                            val outline = shapeResult
                            if (strokeCoversShape) {
                                // When the stroke covers the shape, the outline is handed to case
                                // 7 of DispatchingLambda instead of being rendered into a bitmap.
                                cacheDraw.onDraw(DispatchingLambda(7, outline, brush))
                            } else {
                                val tintFilter: TintFilter?
                                val bitmapConfig: Int
                                // A non-null brush gets a tint filter in mode 5 with its colour
                                // and bitmap config 1. On API Q and later the filter comes from
                                // TintFilterCompat, and on earlier versions from a
                                // PorterDuffColorFilter. With no brush, config 0 is used and no
                                // filter is set.
                                if (brush != null) {
                                    val color = brush.color
                                    tintFilter = TintFilter(
                                        color, 5,
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) TintFilterCompat.create(color, 5)
                                        else PorterDuffColorFilter(ShapeOutline.toArgb(color), ShapeOutline.toPorterDuffMode(5))
                                    )
                                    bitmapConfig = 1
                                } else {
                                    bitmapConfig = 0
                                    tintFilter = null
                                }

                                val outlinePath = outline.path
                                // The RectF is created once and then reused on the path, so later
                                // draws allocate no new bounds object.
                                if (outlinePath.boundsCache == null) {
                                    outlinePath.boundsCache = RectF()
                                }
                                val boundsRect = outlinePath.boundsCache!!
                                // The exact bounds of the path are computed into the reused RectF.
                                outlinePath.internalPath.computeBounds(boundsRect, true)
                                val left = boundsRect.left
                                val top = boundsRect.top
                                val pathBounds = BoundsRect(left, top, boundsRect.right, boundsRect.bottom)

                                // The border cache lives on the cache scope, so the path, bitmap,
                                // canvas and draw scope persist from one draw to the next.
                                if (cacheScope.cache == null) {
                                    cacheScope.cache = BorderCache()
                                }
                                val borderCache = cacheScope.cache!!
                                var clipPath = borderCache.borderPath
                                if (clipPath == null) {
                                    clipPath = ShapeOutline.newPath()
                                    borderCache.borderPath = clipPath
                                }
                                // The reused path is cleared, set to the outline's bounding
                                // rectangle, and then combined with the shape path using operation
                                // 0.
                                clipPath.reset()
                                clipPath.addRect(pathBounds)
                                val shapePath = outline.path
                                clipPath.op(clipPath, shapePath, 0)

                                val bitmapRef = Ref.ObjectRef<BitmapImage>()
                                // The bitmap size is the path bounds rounded up. For example, 10.2
                                // by 4.7 gives 11 by 5.
                                val bitmapSize = SizeConversions.packInts(
                                    ceil(pathBounds.width()).toInt(),
                                    ceil(pathBounds.height()).toInt()
                                )
                                val cache = cacheScope.cache!!
                                var bitmap = cache.bitmap
                                var canvas = cache.canvas

                                // the cached bitmap is reusable with the default format or the requested one
                                val currentFormat = if (bitmap != null) BitmapFormat(bitmap.formatCode()) else null
                                val formatMatches: Int
                                // With a cached bitmap of format 1 and a requested config of 0,
                                // formatMatches is 0, so a new bitmap is allocated.
                                if (currentFormat == null || currentFormat.value != 0) {
                                    val recheckedFormat = if (bitmap != null) BitmapFormat(bitmap.formatCode()) else null
                                    formatMatches = if (recheckedFormat == null || bitmapConfig != recheckedFormat.value) 0 else 1
                                } else {
                                    formatMatches = 1
                                }

                                // A new bitmap and canvas are made when either is missing, when
                                // the current draw size is larger than the cached bitmap, or when
                                // the format does not match. Otherwise the cached pair is reused.
                                if (bitmap == null || canvas == null ||
                                    FloatSize.width(cacheDraw.drawSource.currentSize()) > bitmap.bitmap.width ||
                                    FloatSize.height(cacheDraw.drawSource.currentSize()) > bitmap.bitmap.height ||
                                    formatMatches == 0
                                ) {
                                    bitmap = ShapeOutline.newBitmap(
                                        (bitmapSize shr 32).toInt(),
                                        (bitmapSize and 0xFFFFFFFFL).toInt(),
                                        bitmapConfig
                                    )
                                    cache.bitmap = bitmap
                                    canvas = ShapeOutline.newCanvas(bitmap)
                                    cache.canvas = canvas
                                }

                                // The bitmap draw scope is created once and kept in the cache.
                                var drawScope = cache.drawScope
                                if (drawScope == null) {
                                    drawScope = BitmapDrawScope()
                                    cache.drawScope = drawScope
                                }
                                val drawSize = SizeConversions.toFloatSize(bitmapSize)
                                val layoutDirection = cacheDraw.drawSource.layoutDirection
                                val params = drawScope.params
                                // The shared draw parameters are saved before they are switched to
                                // this bitmap's density, direction, canvas and size. They are
                                // restored after drawing so other users of the scope see the
                                // previous values.
                                val savedDensity = params.density
                                val savedDirection = params.layoutDirection
                                val savedCanvas = params.canvas
                                val savedSize = params.size
                                params.density = cacheDraw
                                params.layoutDirection = layoutDirection
                                params.canvas = canvas
                                params.size = drawSize
                                // Pairs with the restore after drawing, so canvas state changes
                                // made here do not leak into later uses of the cached canvas.
                                canvas.save()
                                // The whole bitmap area is first painted black, sized to the
                                // bitmap.
                                DrawingScope.drawRectWithDefaults(drawScope, ColorValue.BLACK, 0L, drawSize, 0.0f, null, 58)
                                // Translating by minus the bounds origin maps the top-left corner
                                // of the path bounds to the bitmap origin. The reverse translation
                                // is applied after drawing.
                                val translateX = -left
                                val translateY = -top
                                val drawContext = drawScope.drawContext
                                (drawContext.transform as DrawTransform).translate(translateX, translateY)
                                // The stroke is twice the border width because a path stroke is
                                // centred on the outline, so only half of it lies inside the
                                // shape.
                                val stroke = StrokeStyle(doubledStroke, 0.0f, 0, 0, 30)
                                val scope: DrawingScope = drawScope
                                DrawingScope.drawPathWithDefaults(scope, shapePath, brush, 0.0f, stroke, 52)
                                val scopeWidth = FloatSize.width(scope.drawSize())
                                // Each scale factor is (side + 1) / side, applied about the
                                // centre. A width of 10 scales by 1.1.
                                val scaleX = (scopeWidth + 1f) / FloatSize.width(scope.drawSize())
                                val scaleY = (FloatSize.height(scope.drawSize()) + 1f) / FloatSize.height(scope.drawSize())
                                val center = scope.center()
                                // The context size is saved and restored around the scaled draw,
                                // together with the canvas save and restore.
                                val savedContextSize = drawContext.size()
                                drawContext.canvas().save()
                                (drawContext.transform as DrawTransform).scale(scaleX, scaleY, center)
                                DrawingScope.drawPathWithDefaults(scope, clipPath, brush, 0.0f, null, 28)
                                drawContext.canvas().restore()
                                drawContext.setSize(savedContextSize)
                                (drawContext.transform as DrawTransform).translate(-translateX, -translateY)
                                canvas.restore()
                                params.density = savedDensity
                                params.layoutDirection = savedDirection
                                params.canvas = savedCanvas
                                params.size = savedSize
                                // The finished bitmap is prepared for drawing, then shared with
                                // the draw callback through the ObjectRef.
                                bitmap.bitmap.prepareToDraw()
                                bitmapRef.element = bitmap
                                cacheDraw.onDraw(GenericBorderDraw(pathBounds, bitmapRef, bitmapSize, tintFilter))
                            }
                        }

                        is RoundedOutline -> {
                            val brush = cacheScope.brush
                            val outline = shapeResult
                            // With uniform corners, the top-left radius describes all four, so a
                            // single stroked round rect draw is enough.
                            val uniformCorners = RoundRectChecks.isUniform(outline.roundRect)
                            val roundRect = outline.roundRect
                            if (uniformCorners) {
                                val stroke = StrokeStyle(cappedStrokeWidth, 0.0f, 0, 0, 30)
                                cacheDraw.onDraw(
                                    RoundedBorderDraw(
                                        strokeCoversShape, brush, roundRect.topLeftRadius,
                                        halfStroke, cappedStrokeWidth, borderOffset, insetSize, stroke
                                    )
                                )
                            } else {
                                // Non-uniform corners are drawn as a path, which is kept in the
                                // same border cache.
                                if (cacheScope.cache == null) {
                                    cacheScope.cache = BorderCache()
                                }
                                val borderCache = cacheScope.cache!!
                                var borderPath = borderCache.borderPath
                                if (borderPath == null) {
                                    borderPath = ShapeOutline.newPath()
                                    borderCache.borderPath = borderPath
                                }
                                borderPath.reset()
                                borderPath.addRoundRect(roundRect)
                                // When the stroke covers the shape, the full round rect is left
                                // uncut, so the whole shape is painted.
                                if (!strokeCoversShape) {
                                    // cut out the inner rounded rect, corners shrunk by the stroke
                                    val innerPath = ShapeOutline.newPath()
                                    // The inner rect runs from the stroke width to the size minus
                                    // the stroke width. For example, a width of 100 with a 4 px
                                    // stroke spans 4 to 96.
                                    val innerRight = roundRect.width() - cappedStrokeWidth
                                    val innerBottom = roundRect.height() - cappedStrokeWidth
                                    // Each corner radius is reduced by the stroke through
                                    // CornerMath.shrink, so the inner edge follows the outer
                                    // curve.
                                    val topLeft = CornerMath.shrink(roundRect.topLeftRadius, cappedStrokeWidth)
                                    val topRight = CornerMath.shrink(roundRect.topRightRadius, cappedStrokeWidth)
                                    val bottomLeft = CornerMath.shrink(roundRect.bottomLeftRadius, cappedStrokeWidth)
                                    val bottomRight = CornerMath.shrink(roundRect.bottomRightRadius, cappedStrokeWidth)
                                    innerPath.addRoundRect(
                                        RoundedBounds(
                                            cappedStrokeWidth, cappedStrokeWidth, innerRight, innerBottom,
                                            topLeft, topRight, bottomRight, bottomLeft
                                        )
                                    )
                                    borderPath.op(borderPath, innerPath, 0)
                                }
                                // The finished border path and brush are handed to case 8 of
                                // DispatchingLambda for drawing.
                                cacheDraw.onDraw(DispatchingLambda(8, borderPath, brush))
                            }
                        }

                        is RectOutline -> {
                            val brush = cacheScope.brush
                            // A covering stroke fills the whole area from the origin. Otherwise
                            // the stroke is drawn at the half-stroke offset with the inset size,
                            // so it stays inside the bounds; in the 10 by 4 example, that is a 2
                            // px stroke at (1, 1) sized 8 by 2.
                            val topLeft = if (strokeCoversShape) OffsetValue.ZERO else borderOffset
                            val rectSize = if (strokeCoversShape) cacheDraw.drawSource.currentSize() else insetSize
                            val style = if (strokeCoversShape) FillStyle else StrokeStyle(cappedStrokeWidth, 0.0f, 0, 0, 30)
                            cacheDraw.onDraw(RectBorderDraw(brush, topLeft, rectSize, style))
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                } else {
                    // Reached when the width check fails or a side is zero, so only the content is
                    // drawn.
                    cacheDraw.onDraw(ContentOnlyDraw)
                }
            }

            10 -> {
                // The tap position is only cast and plays no part in the result.
                `$receiver` as OffsetValue
                val tapNode = `$this` as TapHandlerNode
                // A disabled node ignores the tap.
                if (tapNode.enabled) {
                    tapNode.onClick.invoke()
                }
                Unit
            }

            11 -> {
                `$receiver` as DrawingScope
                (`$this` as SignalFlow).emitValue(Unit)
                Unit
            }

            // 12 — consume a scroll delta, keeping the fractional remainder
            12 -> {
                val delta = (`$receiver` as Number).toFloat()
                val scrollState = `$this` as ScrollState

                // The carried fraction from earlier calls is added before the new position is
                // computed.
                val targetPosition = scrollState.position.getInt() + delta + scrollState.accumulator
                val newPosition = android.support.v4.media.session.a_2.k(
                    targetPosition, 0.0f, scrollState.maxPosition.getInt().toFloat()
                )

                // atBounds is true whenever a_2.k returned something other than the requested
                // target.
                val atBounds = targetPosition != newPosition
                val positionState = scrollState.position

                // Only the rounded part of the applied delta moves the integer position. For
                // example, at position 10 with delta 2.7, no carry and the target unchanged, the
                // position becomes 13 and the carry becomes -0.3.
                val appliedDelta = newPosition - positionState.getInt()
                val rounded = appliedDelta.roundToInt()
                positionState.setInt(positionState.getInt() + rounded)

                scrollState.accumulator = appliedDelta - rounded

                (if (atBounds) appliedDelta else delta)
            }

            13 -> {
                // The effect scope is unused, and the returned handle is built from the view with
                // kind 0.
                `$receiver` as EffectScope?
                DisposeAction(`$this` as AttachedView, 0)
            }

            // signals only once
            14 -> {
                // The flag lives on WrappedFlag rather than on this object, so a Unit is offered
                // only by the call that changes it from false to true.
                if (WrappedFlag.pending.compareAndSet(false, true)) {
                    (`$this` as SignalChannel).offer(Unit)
                }
                Unit
            }

            15 -> {
                val coordinates = `$receiver` as Coordinates?
                `$this` as PositionTracker
                // A null argument clears the stored coordinates.
                `$this`.coordinates = coordinates
                Unit
            }

            16 -> {
                val change = `$receiver` as PointerChange
                // The delta is computed with false as the second argument and passed to the
                // callback with the change. The change is consumed only after the callback
                // returns.
                val delta = PointerChanges.positionDelta(change, false)
                val event = OffsetValue(delta)
                `$this` as DragCallback
                `$this`.invoke(change, event)
                change.consume()
                Unit
            }

            17 -> {
                // Behaves the same as case 16.
                val change = `$receiver` as PointerChange
                val delta = PointerChanges.positionDelta(change, false)
                val event = OffsetValue(delta)
                val callback = `$this` as DragCallback
                callback.invoke(change, event)
                change.consume()
                Unit
            }

            18 -> {
                val event = `$receiver` as PointerChange
                ((`$this` as DragNode).canDrag as Function1<Any?, Any?>).invoke(event) as Boolean
            }

            // 19 — scroll by a drag delta and prefetch the next item in the scroll direction
            19 -> {
                // The drag delta is negated here, and the result is negated again on return, so
                // the caller's sign convention is kept.
                var unconsumed = -(`$receiver` as Number).toFloat()
                val scrollingState = `$this` as ListScrollState

                // A delta towards a side that cannot scroll any further consumes nothing.
                val atLimit = (unconsumed < 0f && !scrollingState.canScrollForward()) ||
                        (unconsumed > 0f && !scrollingState.canScrollBackward())

                val consumed = if (atLimit) 0f else {
                    // Entering requires the pending scroll to be within 0.5 of zero; otherwise the
                    // branch throws. The delta is added, and remeasurement runs only once the
                    // pending amount goes past 0.5.
                    if (Math.abs(scrollingState.pendingScroll) <= 0.5f) {
                        scrollingState.pendingScroll += unconsumed
                        if (Math.abs(scrollingState.pendingScroll) > 0.5f) {
                            val carryoverMove = scrollingState.pendingScroll
                            scrollingState.remeasurement?.k()
                            if (scrollingState.prefetchingEnabled) {
                                // totalMovement is how much pending scroll the remeasurement used
                                // up, and its sign gives the scroll direction.
                                val totalMovement = carryoverMove - scrollingState.pendingScroll
                                if (scrollingState.prefetchingEnabled) {
                                    val layoutInfo = scrollingState.layoutInfo()
                                    if (layoutInfo.visibleItems().isNotEmpty()) {
                                        val touchingEnd = totalMovement < 0f
                                        // Negative movement prefetches the item after the last
                                        // visible one, and positive movement the item before the
                                        // first. For example, with items 5 to 9 visible and
                                        // movement -3, item 10 is prefetched.
                                        val toIndex = if (touchingEnd) {
                                            (layoutInfo.visibleItems().last() as VisibleItem).index + 1
                                        } else {
                                            (layoutInfo.visibleItems().first() as VisibleItem).index - 1
                                        }
                                        // A request is skipped for the index already being
                                        // prefetched and for indexes outside 0 to totalItemsCount
                                        // - 1.
                                        if (toIndex != scrollingState.indexToPrefetch &&
                                            toIndex >= 0 && toIndex < layoutInfo.totalItemsCount()
                                        ) {
                                            // Reversing direction cancels the outstanding prefetch
                                            // before the new one replaces it.
                                            if (scrollingState.wasScrollingForward != touchingEnd) {
                                                scrollingState.currentPrefetchHandle?.cancel()
                                            }
                                            scrollingState.wasScrollingForward = touchingEnd
                                            scrollingState.indexToPrefetch = toIndex
                                            val constraints = scrollingState.premeasureConstraints
                                            val scheduler = scrollingState.prefetchState.scheduler as PrefetchScheduler?
                                            val handle: PrefetchHandle
                                            if (scheduler != null) {
                                                val request = PrefetchRequest(toIndex, constraints)
                                                scheduler.requests.add(request)
                                                // The scheduler posts itself to its view only when
                                                // it is not already scheduled, so queued requests
                                                // share a single post.
                                                if (!scheduler.scheduled) {
                                                    scheduler.scheduled = true
                                                    scheduler.view.post(scheduler)
                                                }
                                                handle = request
                                            } else {
                                                // Without a scheduler, an empty handle is stored so
                                                // the current-handle field still gets replaced.
                                                handle = EmptyPrefetchHandle
                                            }
                                            scrollingState.currentPrefetchHandle = handle
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        val message = "entered drag with non-zero pending scroll: ${scrollingState.pendingScroll}"
                        throw IllegalStateException(message)
                    }
                    // whatever is still pending was not consumed
                    if (!(Math.abs(scrollingState.pendingScroll) <= 0.5f)) {
                        // Any pending scroll left over is treated as unconsumed and cleared, so
                        // the next drag starts from zero.
                        unconsumed -= scrollingState.pendingScroll
                        scrollingState.pendingScroll = 0.0f
                    }
                    unconsumed
                }
                -consumed
            }

            20 -> {
                val throwable = `$receiver` as HCaptchaException
                val challenge = `$this` as ChallengeResult
                // The error is stored before listeners are notified, so they can read it when
                // called.
                challenge.error = throwable
                challenge.notifyListeners()
                Unit
            }

            21 -> {
                `$receiver` as Throwable?
                `$this` as CompletionHandle
                // The handle is released whether or not a throwable was passed.
                `$this`.release()
                Unit
            }

            22 -> {
                `$receiver` as EffectScope
                // Same shape as case 13, but built with kind 1.
                DisposeAction(`$this` as PinnableHost, 1)
            }

            23 -> {
                `$receiver` as EffectScope
                // Built with kind 2.
                DisposeAction(`$this` as PrefetchOwner, 2)
            }

            // index of the needle among the keys, or -1
            24 -> {
                val item = `$receiver`
                // The key index is read through the property reference on every call and scanned
                // linearly with ==. For example, with keys [a, b, c] and item b, the result is 1.
                val keys = (`$this` as PropertyReference).get() as KeyIndex
                (0 until keys.count()).firstOrNull { index ->
                    keys.keyAt(index) == item
                } ?: -1
            }

            25 -> {
                val receiver = `$receiver` as SemanticsPropertyReceiver
                // The stored value of the spec is assigned to the receiver.
                SemanticsSetters.assign(receiver, (`$this` as SemanticsSpec).value)
                Unit
            }

            26 -> {
                val throwable = `$receiver` as Throwable?
                val coordinator = `$this` as StoreCoordinator
                // A null throwable leaves the state unchanged, and a non-null one moves it to a
                // final state carrying that throwable.
                if (throwable != null) {
                    coordinator.state.update(FinalState(throwable))
                }
                // The connection is closed only if it was already created, so none is created just
                // to be closed.
                if (coordinator.lazyConnection.isInitialized()) {
                    (coordinator.lazyConnection.value as StoreConnection).close()
                }
                Unit
            }

            27 -> {
                val builder = `$receiver` as DescriptorBuilder
                // The descriptor gets a "type" element and then a "value" element. For a base
                // class named Shape, the value's serial name is
                // "kotlinx.serialization.Polymorphic<Shape>" and its kind is contextual.
                DescriptorBuilder.addElement(builder, "type", TypeNameSerializer.descriptor)
                val serializer = `$this` as PolymorphicTypeSerializer
                DescriptorBuilder.addElement(
                    builder,
                    "value",
                    SharedFactories.buildDescriptor(
                        "kotlinx.serialization.Polymorphic<" +
                                serializer.baseClass.simpleName() + ">",
                        SerialKinds.CONTEXTUAL,
                        emptyArray()
                    )
                )
                // The serializer's class annotations become the descriptor's annotations.
                val newValue = serializer.classAnnotations
                builder.annotations = newValue
                Unit
            }

            28 -> {
                val receiver = `$receiver` as SemanticsPropertyReceiver
                val key = SemanticsKeys.toggleKey
                // The toggle value is stored on the receiver under the toggle semantics key.
                key.store(receiver, `$this` as ToggleValue)
                Unit
            }

            // element name and its descriptor's serial name
            else -> {
                val index = (`$receiver` as Number).toInt()
                val descriptor = `$this` as DescriptorImpl
                // For index 0, with element name "id" and a descriptor whose serial name is
                // "kotlin.Int", the result is "id: kotlin.Int". An index out of range throws.
                descriptor.elementNames[index] + ": " + descriptor.elementDescriptors[index].serialName()
            }
        }
    }
}
