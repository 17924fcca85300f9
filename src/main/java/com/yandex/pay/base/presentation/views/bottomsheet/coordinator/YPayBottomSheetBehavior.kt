/*
 * Runs one CoordinatorLayout child as a bottom sheet, moving its top between expanded,
 * half-expanded, collapsed and hidden offsets in response to drags, nested scrolls, setState calls
 * and accessibility actions. onLayoutChild caches parent and sheet sizes and derives the offsets
 * every other path reads; before the first layout, viewRef is null and setters mostly just store
 * values. Touches go through onInterceptTouchEvent and onTouchEvent into a ViewDragHelper whose
 * callback picks a state on release, while nested scrolls move the sheet in onNestedPreScroll and
 * pick a state in onStopNestedScroll. Both paths end in settleToState, which animates through
 * SettleRunnable and commits via setStateInternal.
 */
package com.yandex.pay.base.presentation.views.bottomsheet.coordinator


import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.math.MathUtils
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.customview.widget.ViewDragHelper
import com.google.android.material.R as MaterialR
import com.google.android.material.resources.MaterialResources
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.customview.view.AbsSavedState

import com.google.android.material.internal.ViewUtils

import java.lang.ref.WeakReference


import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min


/**
 * Serves one sheet view at a time, held through a WeakReference in viewRef so the behavior does
 * not keep a removed view reachable; attaching or detaching layout params clears that reference so
 * the next layout starts over.
 */
@Suppress("TooManyFunctions")
internal open class YPayBottomSheetBehavior<V : View> : CoordinatorLayout.Behavior<V> {

    /**
     * Drives the shape drawable's interpolation, where 0 shows the expanded shape and 1 the other
     * shape; it is created only by the attribute constructor, so it stays null with the
     * no-argument constructor.
     */
    private var animator: ValueAnimator? = null

    /**
     * Expanded top used when fitToContents is false; getExpandedOffset raises it to topInset
     * unless extendTopInset is set, and setExpandedOffset rejects negative values.
     */
    private var expandedOffset = 0

    /**
     * Top at which the whole sheet is visible, parentHeight - sheetHeight clamped at 0; for
     * example a 2000 px parent and a 1200 px sheet give 800.
     */
    private var fitToContentsOffset = 0

    /**
     * Half-expanded top, parentHeight * (1 - halfExpandedRatio); a 2000 px parent with ratio 0.5
     * gives 1000.
     */
    private var halfExpandedOffset = 0

    /**
     * Top at which only the peek height shows; recomputed by calculateCollapsedOffset whenever
     * peek, insets, fitToContents or the layout change.
     */
    private var collapsedOffset = 0

    /**
     * Minimum touch target size in px, added above the bottom gesture inset so a collapsed sheet
     * still leaves a touchable strip.
     */
    private var peekHeightGap = 0

    /**
     * Created on the first layout that finds it null and cleared when layout params change; while
     * null, touch handling skips the helper and canDrag returns false.
     */
    private var viewDragHelper: ViewDragHelper? = null

    /**
     * Set when a gesture starts outside the sheet without touching the scrolling child, or when
     * the sheet is not shown or not draggable; cleared on UP or CANCEL. While set, onTouchEvent
     * reports the event unhandled and interception stays off.
     */
    private var ignoreEvents = false

    /**
     * Parent size cached by onLayoutChild; the width only feeds the automatic peek height, the
     * height feeds every offset and the hidden position.
     */
    private var parentWidth = 0

    private var parentHeight = 0

    /**
     * Obtained lazily and recycled on each ACTION_DOWN, so velocity only covers the current
     * gesture; getYVelocity reads it when a nested scroll stops.
     */
    private var velocityTracker: VelocityTracker? = null

    /**
     * Pointer that went down over the nested scrolling child, or INVALID_POINTER_ID once reset;
     * tryCaptureView uses it to let an expanded sheet's content scroll instead of dragging.
     */
    private var activePointerId = 0

    /**
     * Y of the last ACTION_DOWN in px, compared with the helper's touch slop before a move is
     * treated as a drag.
     */
    private var initialY = 0

    /**
     * True while the current gesture began over the scrolling child; tryCaptureView then refuses
     * capture so nested scrolling moves the sheet instead.
     */
    private var touchingScrollingChild = false

    /**
     * Bit mask of SAVE_* flags picking which settings restoreOptionalState takes from SavedState;
     * 0 restores none and SAVE_ALL (-1) restores every one.
     */
    private var restoreFlags = 0

    /**
     * Sibling importantForAccessibility values saved when the sheet expands, keyed by view;
     * non-null only from an expand until the next collapsed, half-expanded or hidden state
     * restores them.
     */
    private var childImportantForAccessibility: MutableMap<View, Int>? = null

    /**
     * When true the expanded top is fitToContentsOffset, the half-expanded state folds into
     * expanded, and drag releases never choose half-expanded by distance.
     */
    private var fitToContents = true

    /**
     * Gates both the hiding of sibling views from accessibility and the focus event sent on
     * expand.
     */
    private var accessibilityEnabled = false

    /**
     * Id of the custom expand-halfway action, kept so updateAccessibilityActions can remove it
     * before adding actions again.
     */
    private var accessibilityActionId = View.NO_ID

    /**
     * Read only by onStopNestedScroll; while false a stopped nested scroll never settles at
     * half-expanded.
     */
    private var halfExpandedAllowed = false

    /**
     * Explicit peek height in px, clamped to at least 0 by setPeekHeightAnimated and ignored while
     * peekHeightAuto is set.
     */
    private var peekHeight = 0

    private var peekHeightAuto = false

    /**
     * Lower bound for the automatic peek height, loaded from resources on the first layout.
     */
    private var minHeight = 0

    /**
     * Sheet background built only when a shape appearance attribute was given; its interpolation
     * is animated between states.
     */
    private var shapeDrawable: MaterialShapeDrawable? = null

    private var backgroundTint: ColorStateList? = null

    /**
     * -1 means no limit; getMeasureSpecWithMax caps the child measure spec otherwise.
     */
    private var maxWidth = -1

    private var maxHeight = -1

    /**
     * Bottom mandatory gesture inset captured from Android Q on; calculatePeekHeight raises the
     * peek above it unless the inset is ignored or bottom padding is used.
     */
    private var gestureInsetBottom = 0

    private var gestureInsetBottomIgnored = false

    /**
     * Each of these inset flags comes from a layout attribute and makes setupWindowInsets apply
     * the matching system bar inset as padding or margin on that side.
     */
    private var paddingBottomSystemWindowInsets = false

    private var paddingLeftSystemWindowInsets = false

    private var paddingRightSystemWindowInsets = false

    /**
     * Read from the paddingTopSystemWindowInsets attribute with default true; when set, the sheet
     * may reach the parent top and getExpandedOffset ignores topInset.
     */
    private var extendTopInset = false

    private var marginLeftSystemWindowInsets = false

    private var marginRightSystemWindowInsets = false

    private var marginTopSystemWindowInsets = false

    /**
     * -1f means unset, in which case onLayoutChild uses the view's own elevation for the shape
     * drawable.
     */
    private var elevation = -1f

    /**
     * Bottom system window inset, stored only when paddingBottomSystemWindowInsets is on;
     * calculatePeekHeight adds it to the peek so the visible part stays above the bar.
     */
    private var systemWindowInsetBottom = 0

    /**
     * Top system bar inset, refreshed on each inset dispatch; it keeps the expanded top and the
     * sheet height clear of the status bar unless extendTopInset is set.
     */
    private var topInset = 0

    private var shapeAppearanceModel: ShapeAppearanceModel? = null

    /**
     * Which shape the drawable currently shows; updateDrawableForTargetState compares against it
     * so the animator runs only when expanded-ness actually changes.
     */
    private var isStateExpanded = false

    private var draggable = true

    /**
     * Current STATE_* value, including the transient dragging and settling states; starts
     * collapsed.
     */
    private var state = STATE_COLLAPSED

    /**
     * Last state the sheet rested in; hidden only counts when hideable, and dragging or settling
     * never count.
     */
    private var lastStableState = STATE_COLLAPSED

    private var hideable = false

    /**
     * When true, shouldHide answers yes for any downward release and a stopped nested scroll of a
     * hideable sheet hides instead of collapsing.
     */
    private var skipCollapsed = false

    /**
     * Kept strictly between 0 and 1 by setHalfExpandedRatio.
     */
    private var halfExpandedRatio = DEFAULT_HALF_EXPANDED_RATIO

    /**
     * Dy of the last nested pre-scroll, positive when the content pushed the sheet upward;
     * onStopNestedScroll expands whenever it is positive.
     */
    private var lastNestedScrollDy = 0

    /**
     * Set once a nested pre-scroll was handled, so onStopNestedScroll only settles after a scroll
     * that reached this behavior.
     */
    private var nestedScrolled = false

    /**
     * Measured sheet height, shortened on layout to fit below topInset when the sheet would
     * otherwise be taller than the space left.
     */
    private var sheetHeight = 0

    /**
     * Null until the first onLayoutChild and again after layout params change; setters test it to
     * decide whether offsets can be recomputed now or must wait for layout.
     */
    private var viewRef: WeakReference<V>? = null

    /**
     * First nested-scrolling view inside the sheet, searched again on each layout; the reference
     * itself may hold null when none exists.
     */
    private var nestedScrollingChildRef: WeakReference<View?>? = null

    /**
     * Callbacks notified in insertion order; addBottomSheetCallback keeps it free of duplicates.
     */
    private val callbacks: MutableList<BottomSheetCallback> = ArrayList()

    /**
     * Fling velocity cap in px per second, used when the tracker computes velocity.
     */
    private var maximumVelocity = 0f

    private val settleRunner = SettleRunnable()

    /**
     * Lets ViewDragHelper capture only the sheet, keeps it moving vertically within its offsets
     * and turns the release velocity and position into a target state.
     */
    private val dragCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {

        private var lastTouchTime: Long = 0

        // Refuses capture during an active drag or a gesture that began on the scrolling child,
        // and, when expanded, for the scroll child's pointer while that content can still scroll
        // up, so content scrolling wins; otherwise only the sheet view itself is captured.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            if (state == STATE_DRAGGING) {
                return false
            }
            if (touchingScrollingChild) {
                return false
            }
            if (state == STATE_EXPANDED && activePointerId == pointerId) {
                val scroll = nestedScrollingChildRef?.get()
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    // Let the content scroll up
                    return false
                }
            }
            lastTouchTime = System.currentTimeMillis()
            return viewRef?.get() === child
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // Fires for each drag and settle frame, so callbacks see onSlide throughout the
            // movement.
            dispatchOnSlide(top)
        }

        override fun onViewDragStateChanged(state: Int) {
            // The parameter shadows the outer state; ViewDragHelper reports dragging as 1, the
            // same value as STATE_DRAGGING, and the sheet only enters that state while draggable.
            if (state == STATE_DRAGGING && isDraggable()) {
                setStateInternal(STATE_DRAGGING)
            }
        }

        // Starts from half-expanded and overrides it: an upward fling expands, a downward release
        // of a hideable sheet may hide, a still or mostly sideways release goes to the nearest
        // height, and other downward flings collapse. Example with fitToContents,
        // fitToContentsOffset 800 and collapsedOffset 1600: releasing at top 1100 with yvel 0
        // compares 300 with 500 and expands.
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            var targetState = STATE_HALF_EXPANDED
            // Negative yvel means an upward fling in screen coordinates.
            if (yvel < 0) {
                if (fitToContents) {
                    targetState = STATE_EXPANDED
                } else {
                    val top = releasedChild.top
                    if (skipHalfExpandedStateWhenDragging()) {
                        targetState = STATE_COLLAPSED
                    } else if (top <= halfExpandedOffset) {
                        targetState = STATE_EXPANDED
                    }
                }
            } else if (hideable && shouldHide(releasedChild, yvel)) {
                // Hides on a fast mostly vertical downward fling over 500 px/s, or when the top is
                // past the midpoint between the expanded top and the parent bottom, e.g. 1400 for
                // expanded 800 in a 2000 px parent.
                if (abs(xvel) < abs(yvel) && yvel > DEFAULT_SIGNED_VELOCITY_THRESHOLD || isPastHalfway(releasedChild)) {
                    targetState = STATE_HIDDEN
                } else if (fitToContents ||
                    abs(releasedChild.top - getExpandedOffset()) < abs(releasedChild.top - halfExpandedOffset)
                ) {
                    // A hideable sheet that does not hide expands when fitting contents or when
                    // nearer the expanded top than the half line; otherwise it stays
                    // half-expanded.
                    targetState = STATE_EXPANDED
                }
            } else if (yvel == 0f || abs(xvel) > abs(yvel)) {
                // Settle to nearest height.
                val top = releasedChild.top
                if (fitToContents) {
                    targetState = if (abs(top - fitToContentsOffset) >= abs(top - collapsedOffset)) {
                        STATE_COLLAPSED
                    } else {
                        STATE_EXPANDED
                    }
                } else if (top >= halfExpandedOffset) {
                    if (abs(top - halfExpandedOffset) >= abs(top - collapsedOffset) ||
                        skipHalfExpandedStateWhenDragging()
                    ) {
                        targetState = STATE_COLLAPSED
                    }
                } else if (top >= abs(top - collapsedOffset)) {
                    if (skipHalfExpandedStateWhenDragging()) {
                        targetState = STATE_COLLAPSED
                    }
                } else {
                    targetState = STATE_EXPANDED
                }
            } else if (fitToContents) {
                // With fitToContents there is no half state, so every remaining downward fling
                // collapses.
                targetState = STATE_COLLAPSED
            } else {
                // Moving down: settle to the nearest lower state since fit to contents is false.
                val currentTop = releasedChild.top
                // Ties between the half line and the collapsed top go to collapsed because of the
                // >= comparison.
                if (abs(currentTop - halfExpandedOffset) >= abs(currentTop - collapsedOffset) ||
                    skipHalfExpandedStateWhenDragging()
                ) {
                    targetState = STATE_COLLAPSED
                }
            }
            // isReleasingView() returns true, so settleToState uses settleCapturedViewAt, which
            // ViewDragHelper accepts only while the view is still captured, as it is during this
            // callback.
            settleToState(releasedChild, targetState, isReleasingView())
        }

        // Midpoint between the expanded top and the parent bottom; with parent 2000 and expanded
        // top 800 the sheet is past halfway once its top exceeds 1400.
        private fun isPastHalfway(releasedChild: View): Boolean =
            releasedChild.top > (parentHeight + getExpandedOffset()) / 2

        // Returning the current left pins the sheet horizontally, so only vertical drags move it.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = child.left

        // The sheet can go up to the expanded top and down to the parent bottom when hideable,
        // otherwise only to collapsedOffset.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = MathUtils.clamp(
            top,
            getExpandedOffset(),
            if (hideable) {
                parentHeight
            } else {
                collapsedOffset
            }
        )

        // ViewDragHelper uses this range when checking touch slop and sizing settle durations; it
        // matches the lower clamp bound.
        override fun getViewVerticalDragRange(child: View): Int = if (hideable) {
            parentHeight
        } else {
            collapsedOffset
        }
    }

    companion object {

        /**
         * Downward speed in px per second above which a mostly vertical release of a hideable
         * sheet hides it outright.
         */
        const val DEFAULT_SIGNED_VELOCITY_THRESHOLD = 500

        /**
         * Fraction of the peek height the projected top must pass below collapsedOffset for
         * shouldHide to hide.
         */
        private const val HIDE_THRESHOLD = 0.5f

        /**
         * Seconds of motion projected from the current velocity; 2000 px/s moves the projected top
         * 200 px.
         */
        private const val HIDE_FRICTION = 0.1f

        /**
         * Bits of restoreFlags; for example 0x5 restores the peek height and hideable but not
         * fitToContents or skipCollapsed.
         */
        const val SAVE_PEEK_HEIGHT = 0x1

        const val SAVE_FIT_TO_CONTENTS = 1 shl 1

        const val SAVE_HIDEABLE = 1 shl 2

        const val SAVE_SKIP_COLLAPSED = 1 shl 3

        private const val SAVE_ALL = -1

        const val DEFAULT_HALF_EXPANDED_RATIO = 0.5f

        /**
         * Sentinel peek value that switches to the height computed by calculatePeekHeight.
         */
        const val PEEK_HEIGHT_AUTO = -1

        /**
         * Dragging and settling are transient: setState rejects them and a restore turns them into
         * collapsed.
         */
        const val STATE_DRAGGING = 1

        const val STATE_SETTLING = 2

        const val STATE_EXPANDED = 3

        const val STATE_COLLAPSED = 4

        const val STATE_HIDDEN = 5

        const val STATE_HALF_EXPANDED = 6

        /**
         * Default style passed when building the shape appearance model from attributes.
         */
        private val DEF_STYLE_RES = MaterialR.style.Widget_Design_BottomSheet_Modal

        /** Returns the [YPayBottomSheetBehavior] attached to the given [view]. */
        fun from(view: View): YPayBottomSheetBehavior<*> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val behavior = params.behavior
            if (behavior !is YPayBottomSheetBehavior<*>) {
                throw IllegalArgumentException("The view is not associated with PayBottomSheetBehavior")
            }
            return behavior
        }
    }

    /**
     * Runs a settle animation one frame per posted runnable; at most one runnable is posted at a
     * time, and a later postSettleTo while one is pending only replaces the target state.
     */
    private inner class SettleRunnable {

        private var targetState = 0

        private var isPosted = false

        /**
         * Advances ViewDragHelper one step and reposts while it is still moving; on completion it
         * commits the target only if the sheet is still settling, so a drag or state change made
         * meanwhile is not overwritten.
         */
        private val settleRunnable: Runnable = Runnable {
            isPosted = false
            val helper = viewDragHelper
            if (helper != null && helper.continueSettling(true)) {
                postSettleTo(targetState)
            } else if (state == STATE_SETTLING) {
                setStateInternal(targetState)
            }
        }

        fun postSettleTo(settleState: Int) {
            // Does nothing without a laid-out view, leaving the state as settling until something
            // else changes it.
            val view = viewRef?.get() ?: return
            targetState = settleState
            if (!isPosted) {
                ViewCompat.postOnAnimation(view, settleRunnable)
                isPosted = true
            }
        }

    }

    /**
     * All three methods are abstract, so each implementer must handle state changes, slides and
     * layouts.
     */
    @Suppress("EmptyFunctionBlock")
    abstract class BottomSheetCallback {

        /**
         * Receives every change, including the transient dragging and settling states.
         */
        abstract fun onStateChanged(bottomSheet: View, newState: Int)

        /**
         * slideOffset is 0 at collapsedOffset and 1 at the expanded top; below the collapsed top
         * it turns negative, reaching -1 at the parent bottom.
         */
        abstract fun onSlide(bottomSheet: View, slideOffset: Float)

        /**
         * Called after each onLayoutChild, once the offsets for the new size are known.
         */
        abstract fun onLayoutChanged(bottomSheet: View)

    }

    /**
     * Parcel layout is state, peek height, then fitToContents, hideable and skipCollapsed as 0 or
     * 1 ints; the reading constructor and writeToParcel must keep this same order.
     */
    protected class SavedState : AbsSavedState {

        val state: Int
        val peekHeight: Int
        val fitToContents: Boolean
        val hideable: Boolean
        val skipCollapsed: Boolean

        /**
         * Captures the behavior's current values at save time; transient states are saved as they
         * are and mapped on restore.
         */
        constructor(superState: Parcelable, sheetBehavior: YPayBottomSheetBehavior<*>) : super(superState) {
            state = sheetBehavior.state
            peekHeight = sheetBehavior.peekHeight
            fitToContents = sheetBehavior.fitToContents
            hideable = sheetBehavior.getHideable()
            skipCollapsed = sheetBehavior.getSkipCollapsed()
        }

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            state = source.readInt()
            peekHeight = source.readInt()
            fitToContents = source.readInt() == 1
            hideable = source.readInt() == 1
            skipCollapsed = source.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(state)
            out.writeInt(peekHeight)
            out.writeInt(if (fitToContents) 1 else 0)
            out.writeInt(if (hideable) 1 else 0)
            out.writeInt(if (skipCollapsed) 1 else 0)
        }

        companion object {

            /**
             * A ClassLoaderCreator lets the framework pass a class loader; the one-argument form
             * reads with a null loader.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {

                override fun createFromParcel(source: Parcel): SavedState = SavedState(source, null)

                override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState =
                    SavedState(source, loader)

                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }

    }

    /**
     * Leaves every field at its declared default: no shape drawable or animator, a zero peek gap
     * and a zero velocity cap.
     */
    constructor() {
        // Required empty public constructor
    }

    /**
     * Reads the Material bottom sheet layout attributes; backgroundTint and shapeAppearanceModel
     * must be read before createMaterialShapeDrawable, which uses both.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        peekHeightGap = context.resources.getDimensionPixelSize(MaterialR.dimen.mtrl_min_touch_target_size)

        // Extract defaults from theme
        val attributes = context.obtainStyledAttributes(attrs, MaterialR.styleable.BottomSheetBehavior_Layout)
        if (attributes.hasValue(MaterialR.styleable.BottomSheetBehavior_Layout_backgroundTint)) {
            backgroundTint = MaterialResources.getColorStateList(
                context, attributes, MaterialR.styleable.BottomSheetBehavior_Layout_backgroundTint
            )
        }
        if (attributes.hasValue(MaterialR.styleable.BottomSheetBehavior_Layout_shapeAppearance)) {
            shapeAppearanceModel = ShapeAppearanceModel
                .builder(context, attrs, MaterialR.attr.bottomSheetStyle, DEF_STYLE_RES).build()
        }
        createMaterialShapeDrawable(context)
        createStateAnimator()
        elevation = attributes.getDimension(MaterialR.styleable.BottomSheetBehavior_Layout_android_elevation, -1f)
        if (attributes.hasValue(MaterialR.styleable.BottomSheetBehavior_Layout_android_maxWidth)) {
            maxWidth = attributes.getDimensionPixelSize(MaterialR.styleable.BottomSheetBehavior_Layout_android_maxWidth, -1)
        }
        if (attributes.hasValue(MaterialR.styleable.BottomSheetBehavior_Layout_android_maxHeight)) {
            maxHeight =
                attributes.getDimensionPixelSize(MaterialR.styleable.BottomSheetBehavior_Layout_android_maxHeight, -1)
        }
        // peekValue exposes the raw attribute so the integer -1 sentinel is seen before any
        // dimension conversion; anything else is read as a pixel size with auto as the default.
        val value = attributes.peekValue(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_peekHeight)
        if (value != null && value.data == PEEK_HEIGHT_AUTO) {
            setPeekHeight(value.data)
        } else {
            setPeekHeight(
                attributes.getDimensionPixelSize(
                    MaterialR.styleable.BottomSheetBehavior_Layout_behavior_peekHeight, PEEK_HEIGHT_AUTO
                )
            )
        }
        // No view exists yet, so setHideable only stores the flag and its accessibility refresh
        // returns early.
        setHideable(attributes.getBoolean(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_hideable, false))
        gestureInsetBottomIgnored = attributes.getBoolean(
            MaterialR.styleable.BottomSheetBehavior_Layout_gestureInsetBottomIgnored, false
        )
        // The field already defaults to true, so a true attribute returns early from
        // setFitToContents.
        setFitToContents(attributes.getBoolean(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_fitToContents, true))
        skipCollapsed = attributes.getBoolean(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_skipCollapsed, false)
        draggable = attributes.getBoolean(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_draggable, true)
        // Defaults to 0, meaning onRestoreInstanceState restores only the state.
        restoreFlags = attributes.getInt(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_saveFlags, 0)
        // Throws IllegalArgumentException when the attribute is not strictly between 0 and 1.
        setHalfExpandedRatio(attributes.getFloat(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_halfExpandedRatio, DEFAULT_HALF_EXPANDED_RATIO))
        // A raw decimal integer is taken directly as pixels; any other value is read as a
        // dimension with 0 as default.
        val expandedOffsetValue = attributes.peekValue(MaterialR.styleable.BottomSheetBehavior_Layout_behavior_expandedOffset)
        setExpandedOffset(
            if (expandedOffsetValue != null &&
                expandedOffsetValue.type == TypedValue.TYPE_INT_DEC
            ) {
                expandedOffsetValue.data
            } else {
                attributes.getDimensionPixelOffset(
                    MaterialR.styleable.BottomSheetBehavior_Layout_behavior_expandedOffset, 0
                )
            }
        )
        paddingBottomSystemWindowInsets = attributes.getBoolean(
            MaterialR.styleable.BottomSheetBehavior_Layout_paddingBottomSystemWindowInsets, false
        )
        paddingLeftSystemWindowInsets = attributes.getBoolean(
            MaterialR.styleable.BottomSheetBehavior_Layout_paddingLeftSystemWindowInsets, false
        )
        paddingRightSystemWindowInsets = attributes.getBoolean(
            MaterialR.styleable.BottomSheetBehavior_Layout_paddingRightSystemWindowInsets, false
        )
        extendTopInset = attributes.getBoolean(
            MaterialR.styleable.BottomSheetBehavior_Layout_paddingTopSystemWindowInsets, true
        )
        marginLeftSystemWindowInsets = attributes.getBoolean(
            MaterialR.styleable.BottomSheetBehavior_Layout_marginLeftSystemWindowInsets, false
        )
        marginRightSystemWindowInsets = attributes.getBoolean(
            MaterialR.styleable.BottomSheetBehavior_Layout_marginRightSystemWindowInsets, false
        )
        marginTopSystemWindowInsets = attributes.getBoolean(
            MaterialR.styleable.BottomSheetBehavior_Layout_marginTopSystemWindowInsets, false
        )

        // Must come after the last attribute read, since a recycled TypedArray cannot be used
        // again.
        attributes.recycle()
        maximumVelocity = ViewConfiguration.get(context)
            .scaledMaximumFlingVelocity
            .toFloat()
    }

    /**
     * Throws ClassCastException for foreign state and returns without restoring anything when the
     * super state is null. Only fields change here; the next onLayoutChild moves the sheet to the
     * restored state.
     */
    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: V, state: Parcelable) {
        val ss = state as SavedState
        val statePropagate = ss.superState ?: return
        super.onRestoreInstanceState(parent, child, statePropagate)

        // Restore Optional State values
        restoreOptionalState(ss)

        // Intermediate states are restored as collapsed state
        if (ss.state == STATE_DRAGGING || ss.state == STATE_SETTLING) {
            this.state = STATE_COLLAPSED
            lastStableState = STATE_COLLAPSED
        } else {
            this.state = ss.state
            lastStableState = ss.state
        }
    }

    override fun onSaveInstanceState(parent: CoordinatorLayout, child: V): Parcelable {
        // Throws IllegalStateException if the base behavior saves nothing, since SavedState needs
        // a super state.
        val superState = requireNotNull(super.onSaveInstanceState(parent, child))
        return SavedState(superState, this)
    }

    /**
     * Also forgets the scroll-child pointer, so each new gesture decides afresh whether it started
     * on the scrolling content.
     */
    private fun resetVelocityTracker() {
        activePointerId = MotionEvent.INVALID_POINTER_ID
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * Assigns peekHeight and fitToContents directly without recomputing offsets, leaving that to
     * the next layout, while hideable goes through setHideable so a hidden state is corrected.
     * Example: restoreFlags 0x6 restores fitToContents and hideable only.
     */
    private fun restoreOptionalState(ss: SavedState) {
        if (restoreFlags == 0) {
            return
        }
        if (restoreFlags == SAVE_ALL || (restoreFlags and SAVE_PEEK_HEIGHT) == SAVE_PEEK_HEIGHT) {
            peekHeight = ss.peekHeight
        }
        if (restoreFlags == SAVE_ALL || (restoreFlags and SAVE_FIT_TO_CONTENTS) == SAVE_FIT_TO_CONTENTS) {
            fitToContents = ss.fitToContents
        }
        if (restoreFlags == SAVE_ALL || (restoreFlags and SAVE_HIDEABLE) == SAVE_HIDEABLE) {
            setHideable(ss.hideable)
        }
        if (restoreFlags == SAVE_ALL || (restoreFlags and SAVE_SKIP_COLLAPSED) == SAVE_SKIP_COLLAPSED) {
            skipCollapsed = ss.skipCollapsed
        }
    }

    /**
     * Posting puts the work after the pending layout pass, so settleToState reads offsets computed
     * for the new size.
     */
    private fun postOrRun(view: View?, runnable: Runnable) {
        // Defer the work while a layout of the parent is still pending.
        if (isLayoutPending(view)) {
            view?.post(runnable)
        } else {
            runnable.run()
        }
    }

    /**
     * Returns on an unchanged state, so callbacks see each transition once. Without a view only
     * state and lastStableState change; with one, accessibility, the shape drawable, callbacks and
     * actions are updated in that order.
     */
    private fun setStateInternal(newState: Int) {
        if (state == newState) {
            return
        }
        state = newState
        if (newState == STATE_COLLAPSED || newState == STATE_EXPANDED || newState == STATE_HALF_EXPANDED ||
            (hideable && newState == STATE_HIDDEN)
        ) {
            lastStableState = newState
        }
        val bottomSheet = viewRef?.get() ?: return
        // Expanding hides siblings from accessibility; collapsed, half-expanded and hidden restore
        // them, while dragging and settling leave them unchanged.
        if (newState == STATE_EXPANDED) {
            updateImportantForAccessibility(true)
        } else if (newState == STATE_HALF_EXPANDED || newState == STATE_HIDDEN || newState == STATE_COLLAPSED) {
            updateImportantForAccessibility(false)
        }
        updateDrawableForTargetState(newState)
        for (i in 0 until callbacks.size) {
            callbacks[i].onStateChanged(bottomSheet, newState)
        }
        updateAccessibilityActions()
    }

    /**
     * Registers one insets listener on the first layout. Padding is built from initialPadding plus
     * the inset rather than from the current padding, so repeated dispatches do not accumulate.
     */
    private fun setupWindowInsets(child: V) {
        // The gesture inset is only taken into account from Android Q on.
        val navGestureBottom = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            !gestureInsetBottomIgnored && !peekHeightAuto
        if (!paddingBottomSystemWindowInsets &&
            !paddingLeftSystemWindowInsets &&
            !paddingRightSystemWindowInsets &&
            !marginLeftSystemWindowInsets &&
            !marginRightSystemWindowInsets &&
            !marginTopSystemWindowInsets &&
            !navGestureBottom
        ) {
            // With no inset option enabled no listener is installed, so topInset stays 0.
            return
        }
        ViewUtils.doOnApplyWindowInsets(child) { view, insets, initialPadding ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val mandatoryGestureInsets = insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
            // topInset is updated on every dispatch regardless of the flags, because the expanded
            // top and sheet height depend on it.
            topInset = systemBarsInsets.top
            val isRtl = ViewUtils.isLayoutRtl(view)
            var bottomPadding = view.paddingBottom
            var startPadding = view.paddingLeft
            var endPadding = view.paddingRight
            if (paddingBottomSystemWindowInsets) {
                systemWindowInsetBottom = insets.systemWindowInsetBottom
                bottomPadding = (systemWindowInsetBottom + initialPadding.bottom)
            }
            if (paddingLeftSystemWindowInsets) {
                // In RTL the relative start and end paddings are swapped so each physical side
                // gets its own base padding.
                startPadding = (if (isRtl) initialPadding.end else initialPadding.start) + systemBarsInsets.left
            }
            if (paddingRightSystemWindowInsets) {
                endPadding = (if (isRtl) initialPadding.start else initialPadding.end) + systemBarsInsets.right
            }
            val mlp = view.layoutParams as ViewGroup.MarginLayoutParams
            // Layout params are reassigned only when a margin actually changed, which requests a
            // new layout.
            var needsTouchableInsetsUpdate = false
            if (marginLeftSystemWindowInsets) {
                val l = systemBarsInsets.left
                if (mlp.leftMargin != l) {
                    mlp.leftMargin = l
                    needsTouchableInsetsUpdate = true
                }
            }
            if (marginRightSystemWindowInsets) {
                val r = systemBarsInsets.right
                if (mlp.rightMargin != r) {
                    mlp.rightMargin = r
                    needsTouchableInsetsUpdate = true
                }
            }
            if (marginTopSystemWindowInsets) {
                val t = systemBarsInsets.top
                if (mlp.topMargin != t) {
                    mlp.topMargin = t
                    needsTouchableInsetsUpdate = true
                }
            }
            if (needsTouchableInsetsUpdate) {
                view.layoutParams = mlp
            }
            view.setPadding(startPadding, view.paddingTop, endPadding, bottomPadding)
            if (navGestureBottom) {
                gestureInsetBottom = mandatoryGestureInsets.bottom
            }
            // The bottom inset feeds the peek height, so the collapsed offset is recomputed and a
            // collapsed sheet relaid out.
            if (paddingBottomSystemWindowInsets || navGestureBottom) {
                refreshCollapsedLayout(false)
            }
            // Insets are returned unchanged, so descendants still receive them.
            insets
        }
    }

    /**
     * Affects later gestures; a drag already in progress continues because canDrag also accepts
     * the dragging state.
     */
    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V, directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // Each nested scroll sequence starts with no recorded direction and no movement; any
        // vertical scroll is accepted.
        lastNestedScrollDy = 0
        nestedScrolled = false
        return (axes and View.SCROLL_AXIS_VERTICAL) != 0
    }

    fun setExpandedOffset(offset: Int) {
        require(offset >= 0) { "offset must be greater than or equal to 0" }
        // Nothing is relaid out here; the new value applies the next time getExpandedOffset is
        // read.
        expandedOffset = offset
    }

    /**
     * Example: switching to false while half-expanded keeps that state, while switching to true
     * turns half-expanded into expanded. Only fields change; the sheet moves on its next layout.
     */
    fun setFitToContents(fitToContents: Boolean) {
        if (this.fitToContents == fitToContents) {
            return
        }
        this.fitToContents = fitToContents

        // If sheet is already laid out, recalculate the collapsed offset based on new setting. Otherwise, let onLayoutChild handle this later.
        if (viewRef != null) {
            calculateCollapsedOffset()
        }

        // Fix incorrect expanded settings depending on whether or not we are fitting sheet to contents.
        setStateInternal(if (this.fitToContents && state == STATE_HALF_EXPANDED) STATE_EXPANDED else state)
        updateAccessibilityActions()
    }

    /**
     * Example with expanded top 0 and sheetHeight 2000: the settle threshold is 700, so a
     * projected top of 500 expands, while 1200 collapses, or hides when hideable with
     * skipCollapsed, or half-expands when allowed and above halfExpandedOffset.
     */
    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        type: Int,
    ) {
        // A sheet already at the expanded top commits expanded without further checks.
        if (child.top == getExpandedOffset()) {
            setStateInternal(STATE_EXPANDED)
            return
        }
        if (isNestedScrollingEnabled()) {
            val scrollContent = nestedScrollingChildRef
            // Only a scroll from the tracked scrolling child that actually moved the sheet
            // triggers settling.
            if (scrollContent == null || target != scrollContent.get() || !nestedScrolled) {
                return
            }
        }
        var targetState = STATE_EXPANDED
        // When the last movement pushed the sheet up, the target stays expanded.
        if (lastNestedScrollDy <= 0) {
            // Velocity comes from the tracker filled by touch events; without a tracker it is 0,
            // so the projection is the current top.
            val projectedTop = getProjectedTop(child)
            if (!(projectedTop < getSettleThreshold())) {
                targetState = if (halfExpandedAllowed && projectedTop < halfExpandedOffset) {
                    STATE_HALF_EXPANDED
                } else if (hideable && skipCollapsed) {
                    STATE_HIDDEN
                } else {
                    STATE_COLLAPSED
                }
            }
        }
        settleToState(child, targetState, false)
        nestedScrolled = false
    }

    /**
     * Example: ratio 0.3 in a 2000 px parent gives halfExpandedOffset 1400; values of 0 or 1 and
     * outside throw IllegalArgumentException.
     */
    fun setHalfExpandedRatio(ratio: Float) {
        require(!(ratio <= 0 || ratio >= 1)) { "value must be a float value between 0 and 1" }
        halfExpandedRatio = ratio
        // If sheet is already laid out, recalculate the half expanded offset based on new setting.
        // Otherwise, let onLayoutChild handle this later.
        if (viewRef != null) {
            calculateHalfExpandedOffset()
        }
    }

    /**
     * A down event during an active drag is consumed so it does not start a new gesture. A move
     * beyond touch slop captures the sheet explicitly, for the case where the helper did not
     * capture it itself; events count as handled unless ignoreEvents is set.
     */
    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (!child.isShown) {
            return false
        }
        val action = event.actionMasked
        if (state == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true
        }
        if (canDrag()) {
            viewDragHelper?.processTouchEvent(event)
        }
        if (action == MotionEvent.ACTION_DOWN) {
            resetVelocityTracker()
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        if (canDrag() && action == MotionEvent.ACTION_MOVE && !ignoreEvents) {
            // canDrag has already confirmed viewDragHelper is non-null here.
            if (abs(initialY - event.y) > requireNotNull(viewDragHelper).touchSlop) {
                viewDragHelper?.captureChildView(child, event.getPointerId(event.actionIndex))
            }
        }
        return !ignoreEvents
    }

    /**
     * Turning hiding off while hidden moves the sheet to collapsed; accessibility actions are
     * refreshed either way.
     */
    fun setHideable(hideable: Boolean) {
        if (this.hideable != hideable) {
            this.hideable = hideable
            if (!hideable && state == STATE_HIDDEN) {
                setState(STATE_COLLAPSED)
            }
            updateAccessibilityActions()
        }
    }

    fun setPeekHeight(peekHeight: Int) {
        setPeekHeightAnimated(peekHeight, false)
    }

    /**
     * Values other than PEEK_HEIGHT_AUTO below 0 become 0. Example: a collapsed sheet with peek
     * 200 changed to 300 with animation recomputes collapsedOffset and slides there through
     * setState; without animation it requests a layout.
     */
    fun setPeekHeightAnimated(peekValue: Int, animateChangingLayout: Boolean) {
        var layout = false
        if (peekValue == PEEK_HEIGHT_AUTO) {
            if (!peekHeightAuto) {
                peekHeightAuto = true
                layout = true
            }
        } else if (peekHeightAuto || peekHeight != peekValue) {
            peekHeightAuto = false
            peekHeight = max(0, peekValue)
            layout = true
        }
        // Trigger layout if necessary.
        if (layout) {
            refreshCollapsedLayout(animateChangingLayout)
        }
    }

    /**
     * Throws IllegalArgumentException for dragging or settling and logs and ignores hidden on a
     * non-hideable sheet.
     */
    fun setState(state: Int) {
        require(!(state == STATE_DRAGGING || state == STATE_SETTLING)) {
            "STATE_" +
                    (if (state == STATE_DRAGGING) "DRAGGING" else "SETTLING") +
                    " should not be set externally."
        }
        if (!hideable && state == STATE_HIDDEN) {
            Log.w("YPayBottomSheetBehavior", "Cannot set state: $state")
            return
        }
        val targetState =
            if (state == STATE_HALF_EXPANDED && fitToContents && getStateTopOffset(state) <= fitToContentsOffset) {
                STATE_EXPANDED
            } else {
                state
            }
        val bottomSheet = viewRef?.get()
        // A laid-out sheet is animated to the target; otherwise only the field changes and the
        // first layout places the sheet.
        if (bottomSheet != null) {
            postOrRun(bottomSheet) { settleToState(bottomSheet, targetState, false) }
        } else {
            setStateInternal(state)
        }
    }

    /** The half expanded state is never skipped when a drag is released. */
    fun skipHalfExpandedStateWhenDragging(): Boolean = false

    /**
     * Makes onViewReleased settle through settleCapturedViewAt rather than smoothSlideViewTo.
     */
    fun isReleasingView(): Boolean = true

    fun addBottomSheetCallback(callback: BottomSheetCallback) {
        // Duplicates are detected with equals and ignored.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    override fun onAttachedToLayoutParams(params: CoordinatorLayout.LayoutParams) {
        super.onAttachedToLayoutParams(params)
        // The next onLayoutChild then rebuilds the view reference and drag helper for the new
        // child.
        viewRef = null
        viewDragHelper = null
    }

    /** Finds the first child, depth first, with nested scrolling enabled. */
    fun findScrollingChild(view: View): View? {
        // The view itself is tested first, so a sheet that scrolls nested content itself is
        // returned as its own scrolling child.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view
        }
        if (view is ViewGroup) {
            val group: ViewGroup = view
            var i = 0
            val count = group.childCount
            while (i < count) {
                val scrollingChild = findScrollingChild(group.getChildAt(i))
                if (scrollingChild != null) {
                    return scrollingChild
                }
                i++
            }
        }
        return null
    }

    /**
     * Meaningful only after a layout has computed it; 0 before.
     */
    fun getCollapsedOffset(): Int {
        return collapsedOffset
    }

    override fun onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams()
        viewRef = null
        viewDragHelper = null
    }

    /**
     * Returns true when the drag helper wants the gesture, or for a move beyond touch slop made
     * outside the scrolling child while not already dragging. Velocity is recorded here as well so
     * it exists even when the parent never forwards to onTouchEvent.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (!child.isShown || !draggable) {
            ignoreEvents = true
            return false
        }
        val action = event.actionMasked

        // Record the velocity
        if (action == MotionEvent.ACTION_DOWN) {
            resetVelocityTracker()
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
        when (action) {
            // The end of any gesture clears the scroll-child pointer, and the first event after an
            // ignored gesture returns false while clearing the flag.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchingScrollingChild = false
                activePointerId = MotionEvent.INVALID_POINTER_ID
                // Reset the ignore flag
                if (ignoreEvents) {
                    ignoreEvents = false
                    return false
                }
            }

            MotionEvent.ACTION_DOWN -> {
                val initialX = event.x.toInt()
                initialY = event.y.toInt()
                // While settling, a touch on the scrolling child is not marked as such, so the
                // helper may grab the moving sheet.
                if (state != STATE_SETTLING) {
                    val scroll = nestedScrollingChildRef?.get()
                    if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialY)) {
                        activePointerId = event.getPointerId(event.actionIndex)
                        touchingScrollingChild = true
                    }
                }
                // A gesture starting outside the sheet, and not on the scrolling child, is ignored
                // until it ends.
                ignoreEvents =
                    activePointerId == MotionEvent.INVALID_POINTER_ID && !parent.isPointInChildBounds(child, initialX, initialY)
            }

            else -> {}
        }
        if (!ignoreEvents && viewDragHelper?.shouldInterceptTouchEvent(event) == true) {
            return true
        }
        // We have to handle cases that the ViewDragHelper does not capture the bottom sheet because it is not the top-most view of its parent. This is not necessary when
        // the touch event is happening over the scrolling content as nested scrolling logic handles that case.
        val scroll = nestedScrollingChildRef
        val finalVisibleScrollingChild = scroll?.get()
        val helper = viewDragHelper
        return (action == MotionEvent.ACTION_MOVE && finalVisibleScrollingChild != null && !ignoreEvents && state != STATE_DRAGGING && !parent.isPointInChildBounds(
            finalVisibleScrollingChild,
            event.x.toInt(),
            event.y.toInt()
        ) && helper != null &&
                abs(initialY - event.y) > helper.touchSlop)
    }

    fun getExpandedOffset(): Int {
        // Example: with fitToContents false, expandedOffset 0 and topInset 60 the result is 60, or
        // 0 when extendTopInset is set.
        return if (fitToContents) fitToContentsOffset else max(expandedOffset, (if (extendTopInset) 0 else topInset))
    }

    /**
     * Lets the parent place the child first, then measures the space, derives all offsets and
     * shifts the child to its state's top. The shift is added to the position the parent just
     * gave, so it reaches the target top when the parent placed the sheet at 0.
     */
    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: V,
        layoutDirection: Int,
    ): Boolean {
        // A sheet inside a parent that fits system windows is made to fit them too.
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.fitsSystemWindows = true
        }
        // One-time setup per attached child: window insets, background, elevation and
        // accessibility defaults.
        if (viewRef == null) {
            minHeight = parent.resources.getDimensionPixelSize(MaterialR.dimen.design_bottom_sheet_peek_height_min)
            setupWindowInsets(child)
            viewRef = WeakReference(child)
            val drawable = shapeDrawable
            if (drawable != null) {
                ViewCompat.setBackground(child, drawable)
                // Prefer the elevation attribute if set, otherwise the elevation of the view.
                drawable.setElevation(if (elevation == -1f) ViewCompat.getElevation(child) else elevation)
                // Update the material shape based on initial state.
                isStateExpanded = state == STATE_EXPANDED
                drawable.setInterpolation(if (isStateExpanded) 0f else 1f)
            } else {
                val tint = backgroundTint
                if (tint != null) {
                    ViewCompat.setBackgroundTintList(child, tint)
                }
            }
            updateAccessibilityActions()
            // Sheets left at automatic importance are made important so their actions are
            // announced.
            if (ViewCompat.getImportantForAccessibility(child) == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                ViewCompat.setImportantForAccessibility(child, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            }
        }
        if (viewDragHelper == null) {
            viewDragHelper = ViewDragHelper.create(parent, dragCallback)
        }
        // The top is captured before the parent resets it, so a sheet mid-drag or mid-settle keeps
        // its position across the layout.
        val savedTop = child.top

        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection)
        parentWidth = parent.width
        parentHeight = parent.height
        sheetHeight = child.height
        // Example: parent 2000, topInset 80, sheet 1950 leaves 50 < 80, so sheetHeight becomes
        // 1920, or 2000 with extendTopInset.
        if (parentHeight - sheetHeight < topInset) {
            // If the Bottom Sheet + insets is taller than the container, we adjust the sheet's height to
            // ensure that it fits neatly inside, otherwise the top will be hidden.
            sheetHeight =
                if (extendTopInset) parentHeight else (parentHeight - topInset)
        }
        // Must be set before calculateCollapsedOffset, which clamps against it.
        fitToContentsOffset = max(0, parentHeight - sheetHeight)
        calculateHalfExpandedOffset()
        calculateCollapsedOffset()
        if (state == STATE_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, getExpandedOffset())
        } else if (state == STATE_HALF_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, halfExpandedOffset)
        } else if (hideable && state == STATE_HIDDEN) {
            ViewCompat.offsetTopAndBottom(child, parentHeight)
        } else if (state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset)
        } else if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            // Undoes the parent's placement by moving the child back to savedTop.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.top)
        }
        // Searched on every layout so a replaced scrolling child is picked up.
        nestedScrollingChildRef = WeakReference(findScrollingChild(child))
        for (i in 0 until callbacks.size) {
            callbacks[i].onLayoutChanged(child)
        }
        return true
    }

    fun getFitToContentsOffset(): Int {
        return fitToContentsOffset
    }

    /**
     * Subtracts parent padding and child margins, applies maxWidth and maxHeight and returns true,
     * which tells CoordinatorLayout the child has already been measured.
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout, child: V, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int,
    ): Boolean {
        val childLayoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
        val horizontalPadding = parent.paddingLeft + parent.paddingRight + childLayoutParams.leftMargin + childLayoutParams.rightMargin
        val verticalPadding = parent.paddingTop + parent.paddingBottom + childLayoutParams.topMargin + childLayoutParams.bottomMargin
        val childWidthMeasureSpec = getMeasureSpecWithMax(
            parentWidthMeasureSpec,
            horizontalPadding + widthUsed,
            maxWidth,
            childLayoutParams.width
        )
        val childHeightMeasureSpec = getMeasureSpecWithMax(
            parentHeightMeasureSpec,
            verticalPadding + heightUsed,
            maxHeight,
            childLayoutParams.height
        )
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        return true
    }

    fun getHalfExpandedOffset(): Int {
        return halfExpandedOffset
    }

    fun getHideable(): Boolean {
        return hideable
    }

    /**
     * Consumes a fling from the tracked scrolling child unless the sheet is expanded, where the
     * base behavior decides; this keeps the content from flinging while the sheet is still moving.
     */
    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        return isNestedScrollingEnabled() &&
                nestedScrollingChildRef != null && target === nestedScrollingChildRef?.get() &&
                (state != STATE_EXPANDED || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY))
    }

    fun getSkipCollapsed(): Boolean {
        return skipCollapsed
    }

    /**
     * Moves the sheet by the scroll delta before its content scrolls. Upward, it takes dy until
     * the expanded top; e.g. top 300, expanded 100, dy 250 consumes 200 and leaves 50 to the
     * content. Downward it moves only once the content can no longer scroll up, stopping at
     * collapsedOffset when not hideable.
     */
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        // Type 1 is a non-touch scroll, meaning a fling.
        if (type == 1) {
            // Ignore fling here. The ViewDragHelper handles it.
            return
        }
        val value = nestedScrollingChildRef?.get()
        if (isNestedScrollingEnabled() && target !== value) {
            // not directly nested scrolling
            return
        }
        val currentTop = child.top
        val newTop = currentTop - dy
        if (dy > 0) { // Upward
            if (newTop < getExpandedOffset()) {
                consumed[1] = (currentTop - getExpandedOffset())
                ViewCompat.offsetTopAndBottom(child, -consumed[1])
                setStateInternal(STATE_EXPANDED)
            } else {
                if (!draggable) {
                    // Prevent dragging
                    return
                }
                consumed[1] = dy
                ViewCompat.offsetTopAndBottom(child, -dy)
                setStateInternal(STATE_DRAGGING)
            }
        } else if (dy < 0) { // Downward
            // While the content can still scroll up, the downward scroll is left to it; the slide
            // callback and tracking still run below.
            if (!target.canScrollVertically(-1)) {
                if (newTop > collapsedOffset && !hideable) {
                    // Restrict the dragging to collapsed top in the non hideable bottom sheet case.
                    consumed[1] = (currentTop - collapsedOffset)
                    ViewCompat.offsetTopAndBottom(child, -consumed[1])
                    setStateInternal(STATE_COLLAPSED)
                } else {
                    if (!draggable) {
                        // Prevent dragging
                        return
                    }
                    consumed[1] = dy
                    ViewCompat.offsetTopAndBottom(child, -dy)
                    setStateInternal(STATE_DRAGGING)
                }
            }
        }
        dispatchOnSlide(child.top)
        lastNestedScrollDy = dy
        nestedScrolled = true
    }

    fun isDraggable(): Boolean {
        return draggable
    }

    /**
     * Left empty so unconsumed remainder after the content scrolled never moves the sheet.
     */
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        // Overridden to prevent the default consumption of the entire scroll event.
    }

    /**
     * Returns true, so the scroll and fling checks always require the target to be the tracked
     * scrolling child.
     */
    fun isNestedScrollingEnabled(): Boolean {
        return true
    }

    private fun canDrag(): Boolean {
        // Lets an ongoing drag finish even after draggable was turned off.
        return viewDragHelper != null && (draggable || state == STATE_DRAGGING)
    }

    /**
     * Example: collapsedOffset 1600, peek 400, top 1650 and yVelocity 2000 project to 1850; 250 /
     * 400 = 0.625 exceeds 0.5, so the sheet hides. Above the collapsed top it never hides.
     */
    private fun shouldHide(child: View, yVelocity: Float): Boolean {
        if (skipCollapsed) {
            return true
        }
        if (child.top < collapsedOffset) {
            // It should not hide, but collapse.
            return false
        }
        val peek = calculatePeekHeight()
        val newTop = child.top + yVelocity * HIDE_FRICTION
        return abs((newTop - collapsedOffset)) / peek > HIDE_THRESHOLD
    }

    /**
     * When the helper starts an animation the state becomes settling and the runner finishes it;
     * when the sheet is already there or no helper exists, the state is committed at once.
     * getStateTopOffset throws for transient states.
     */
    private fun settleToState(child: View, state: Int, isReleasingView: Boolean) {
        val targetTop = getStateTopOffset(state)
        val settling = viewDragHelper?.let {
            if (isReleasingView) {
                it.settleCapturedViewAt(child.left, targetTop)
            } else {
                it.smoothSlideViewTo(child, child.left, targetTop)
            }
        } ?: false
        if (settling) {
            setStateInternal(STATE_SETTLING)
            // STATE_SETTLING won't animate the material shape, so do that here with the target state.
            updateDrawableForTargetState(state)
            settleRunner.postSettleTo(state)
        } else {
            setStateInternal(state)
        }
    }

    /**
     * Removes every action it may have added, then adds those valid from the current state, so
     * actions never pile up across changes.
     */
    private fun updateAccessibilityActions() {
        val child = viewRef?.get() ?: return
        ViewCompat.removeAccessibilityAction(child, AccessibilityNodeInfo.ACTION_COLLAPSE)
        ViewCompat.removeAccessibilityAction(child, AccessibilityNodeInfo.ACTION_EXPAND)
        ViewCompat.removeAccessibilityAction(child, AccessibilityNodeInfo.ACTION_DISMISS)
        if (accessibilityActionId != View.NO_ID) {
            ViewCompat.removeAccessibilityAction(child, accessibilityActionId)
        }
        if (!fitToContents && state != STATE_HALF_EXPANDED) {
            // The expand-halfway action is offered only without fitToContents and when not already
            // half-expanded.
            accessibilityActionId = addAccessibilityAction(child, MaterialR.string.bottomsheet_action_expand_halfway)
        }
        if (hideable && state != STATE_HIDDEN) {
            addAccessibilityActionForState(
                child, AccessibilityActionCompat.ACTION_DISMISS, STATE_HIDDEN
            )
        }
        when (state) {
            STATE_EXPANDED -> {
                // A fit-to-contents sheet has no half state, so collapsing and expanding jump
                // straight between expanded and collapsed.
                val nextState = if (fitToContents) STATE_COLLAPSED else STATE_HALF_EXPANDED
                addAccessibilityActionForState(
                    child, AccessibilityActionCompat.ACTION_COLLAPSE, nextState
                )
            }

            STATE_COLLAPSED -> {
                val nextState = if (fitToContents) STATE_EXPANDED else STATE_HALF_EXPANDED
                addAccessibilityActionForState(
                    child, AccessibilityActionCompat.ACTION_EXPAND, nextState
                )
            }

            STATE_HALF_EXPANDED -> {
                addAccessibilityActionForState(
                    child, AccessibilityActionCompat.ACTION_COLLAPSE, STATE_COLLAPSED
                )
                addAccessibilityActionForState(
                    child, AccessibilityActionCompat.ACTION_EXPAND, STATE_EXPANDED
                )
            }

            else -> {}
        }
    }

    /**
     * Reverses a running animation rather than restarting it, so the shape turns back from where
     * it is.
     */
    private fun updateDrawableForTargetState(state: Int) {
        if (state == STATE_SETTLING) {
            // Special case: we want to know which state we're settling to, so wait for another call.
            return
        }
        val expand = state == STATE_EXPANDED
        if (isStateExpanded != expand) {
            isStateExpanded = expand
            if (shapeDrawable == null || animator == null) {
                // No shape drawable to animate.
                return
            }
            if (animator!!.isRunning) {
                animator!!.reverse()
            } else {
                val to = if (expand) 0f else 1f
                val from = 1f - to
                animator!!.setFloatValues(from, to)
                animator!!.start()
            }
        }
    }

    /**
     * Expanding hides sibling views from accessibility and saves their previous values; any other
     * call restores them and drops the map. Sheets outside a CoordinatorLayout are left alone.
     */
    private fun updateImportantForAccessibility(expanded: Boolean) {
        val parent = viewRef?.get()?.parent
        if (parent !is CoordinatorLayout) {
            return
        }
        val childCount = parent.childCount
        if (expanded) {
            // A second expand keeps the first saved values instead of overwriting them with
            // already changed ones.
            if (childImportantForAccessibility != null) {
                return
            }
            childImportantForAccessibility = HashMap(childCount)
        }
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (child !== viewRef?.get()) {
                if (expanded) {
                    childImportantForAccessibility!![child] = child.importantForAccessibility
                    if (accessibilityEnabled) {
                        ViewCompat.setImportantForAccessibility(
                            child, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                        )
                    }
                } else {
                    if (accessibilityEnabled &&
                        childImportantForAccessibility != null &&
                        childImportantForAccessibility!!.containsKey(child)
                    ) {
                        ViewCompat.setImportantForAccessibility(child, requireNotNull(childImportantForAccessibility?.get(child)))
                    }
                }
            }
        }
        if (!expanded) {
            childImportantForAccessibility = null
        } else if (accessibilityEnabled) {
            viewRef?.get()?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    /**
     * Before the first layout nothing happens; onLayoutChild computes the offset then. Only a
     * collapsed sheet is moved.
     */
    private fun refreshCollapsedLayout(animate: Boolean) {
        if (viewRef == null) {
            return
        }
        calculateCollapsedOffset()
        if (state == STATE_COLLAPSED) {
            val child = viewRef?.get()
            if (child != null) {
                if (animate) {
                    setState(STATE_COLLAPSED)
                } else {
                    child.requestLayout()
                }
            }
        }
    }

    /**
     * Whatever label is given, the command moves the sheet to half-expanded; the returned id
     * identifies the action for later removal.
     */
    private fun addAccessibilityAction(
        view: View,
        stringResId: Int,
    ): Int {
        return ViewCompat.addAccessibilityAction(
            view,
            view.resources.getString(stringResId),
            createAccessibilityViewCommandForState(STATE_HALF_EXPANDED)
        )
    }

    /**
     * Example with fitToContents, parent 2000 and fitToContentsOffset 1200: peek 300 gives 1700,
     * but peek 1000 gives 1200, so collapsed never sits above the full-content top.
     */
    private fun calculateCollapsedOffset() {
        val peek = calculatePeekHeight()
        collapsedOffset = if (fitToContents) {
            max(parentHeight - peek, fitToContentsOffset)
        } else {
            parentHeight - peek
        }
    }

    private fun calculateHalfExpandedOffset() {
        // Truncated toward zero when converted to px.
        halfExpandedOffset = (parentHeight * (1 - halfExpandedRatio)).toInt()
    }

    /**
     * Auto example: a 2000 by 1080 parent gives 2000 - 607 = 1393, raised to minHeight, capped at
     * the sheet height, plus the bottom inset. Manual example: peek 64, gesture inset 48 and gap
     * 48 give max(64, 96) = 96.
     */
    private fun calculatePeekHeight(): Int {
        if (peekHeightAuto) {
            val desiredHeight = max(minHeight, (parentHeight - parentWidth * 9 / 16))
            return (min(desiredHeight, sheetHeight) + systemWindowInsetBottom)
        }
        return if (gestureInsetBottomIgnored || paddingBottomSystemWindowInsets || gestureInsetBottom <= 0) {
            peekHeight + systemWindowInsetBottom
        } else {
            max(peekHeight, gestureInsetBottom + peekHeightGap)
        }
    }

    /**
     * Each command moves the sheet through setState and reports the action as handled.
     */
    private fun createAccessibilityViewCommandForState(state: Int): AccessibilityViewCommand {
        return AccessibilityViewCommand { _, _ ->
            setState(state)
            true
        }
    }

    /**
     * Example: collapsed 1600, expanded 400, top 1000 gives 600 / 1200 = 0.5; top 1800 in a 2000
     * parent gives -200 / 400 = -0.5. When collapsed equals expanded, the second formula avoids a
     * zero divisor.
     */
    private fun dispatchOnSlide(top: Int) {
        val bottomSheet = viewRef?.get()
        if (bottomSheet != null && !callbacks.isEmpty()) {
            val slideOffset = (if (top <= collapsedOffset && collapsedOffset != getExpandedOffset())
                (collapsedOffset - top).toFloat() / (collapsedOffset - getExpandedOffset())
            else
                (collapsedOffset - top).toFloat() / (parentHeight - collapsedOffset))
            for (i in 0 until callbacks.size) {
                callbacks[i].onSlide(bottomSheet, slideOffset)
            }
        }
    }

    /**
     * Without a shape model there is no drawable and onLayoutChild falls back to a background
     * tint; otherwise the fill is the tint or the theme's colorBackground.
     */
    private fun createMaterialShapeDrawable(context: Context) {
        val model = shapeAppearanceModel ?: return
        shapeDrawable = MaterialShapeDrawable(model)
        shapeDrawable!!.initializeElevationOverlay(context)
        val tint = backgroundTint
        if (tint != null) {
            shapeDrawable!!
                .setFillColor(tint)
        } else {
            // If the tint isn't set, use the theme default background color.
            val defaultColor = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.colorBackground, defaultColor, true
            )
            shapeDrawable!!.setTint(defaultColor.data)
        }
    }

    private fun createStateAnimator() {
        // Runs for 500 ms; setFloatValues later sets the direction for each state change.
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator!!.duration = 500
        animator!!
            .addUpdateListener { animator: ValueAnimator ->
                val value = animator.animatedValue as Float
                shapeDrawable?.setInterpolation(value)
            }
    }

    /**
     * Example: AT_MOST 1200 with max 800 gives AT_MOST 800, EXACTLY 1200 gives EXACTLY 800, and an
     * unspecified size of 0 becomes AT_MOST 800.
     */
    private fun getMeasureSpecWithMax(spec: Int, padding: Int, max: Int, dimension: Int): Int {
        val childSpec =
            ViewGroup.getChildMeasureSpec(spec, padding, dimension)
        if (max == -1) {
            return childSpec
        }
        val mode = View.MeasureSpec.getMode(childSpec)
        val size = View.MeasureSpec.getSize(childSpec)
        return when (mode) {
            View.MeasureSpec.EXACTLY -> {
                View.MeasureSpec.makeMeasureSpec(min(size, max), View.MeasureSpec.EXACTLY)
            }

            else -> {
                View.MeasureSpec.makeMeasureSpec(if (size != 0) min(size, max) else max, View.MeasureSpec.AT_MOST)
            }
        }
    }

    private fun getSettleThreshold(): Float {
        // The expanded top plus 35% of the sheet height, rounded; a projected top above it makes a
        // stopped nested scroll expand.
        return getExpandedOffset().toFloat() + Math.rint((sheetHeight * 0.35f).toDouble()).toFloat()
    }

    private fun getProjectedTop(child: View): Float {
        // Projects 0.1 s ahead; top 900 moving at -3000 px/s projects to 600.
        return (child.top + getYVelocity() * HIDE_FRICTION)
    }

    private fun getStateTopOffset(state: Int): Int {
        // Only the four resting states have a top; any other value throws
        // IllegalArgumentException.
        return when (state) {
            STATE_EXPANDED -> getExpandedOffset()
            STATE_HALF_EXPANDED -> halfExpandedOffset
            STATE_HIDDEN -> parentHeight
            STATE_COLLAPSED -> collapsedOffset
            else -> throw IllegalArgumentException("Invalid state to get top offset: $state")
        }
    }

    private fun getYVelocity(): Float {
        val tracker = velocityTracker ?: return 0f
        // Velocity in px per second, capped by maximumVelocity, for the pointer recorded in
        // activePointerId.
        tracker.computeCurrentVelocity(1000, maximumVelocity)
        return tracker.getYVelocity(activePointerId)
    }

    private fun isLayoutPending(view: View?): Boolean {
        val parent = view?.parent
        // True only for an attached view whose parent has a layout requested.
        return view != null && parent != null && parent.isLayoutRequested && ViewCompat.isAttachedToWindow(view)
    }

    private fun addAccessibilityActionForState(
        child: View,
        action: AccessibilityActionCompat,
        state: Int,
    ) {
        // Keeps the standard action's label and replaces only its command with a move to the given
        // state.
        ViewCompat.replaceAccessibilityAction(
            child, action, null, createAccessibilityViewCommandForState(state)
        )
    }

}
